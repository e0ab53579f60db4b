package com.lantafen.gdx.screen;

import com.badlogic.gdx.Gdx;
import com.lantafen.menu.Box;
import com.lantafen.function.Consumer;
import com.lantafen.function.Supplier;

/**
 * Holds one ScreenLayer at a time. While transitionLock.value is true, render skips the screen
 * until the replacement is active.
 */
public class ScreenManager {

	// current screen
	protected ScreenLayer currentScreen;
	// screen is being activated or deactivated
	protected Box<Boolean> transitionLock;

	private Consumer<Boolean> modalListener;
	private Consumer<Runnable> activateListener;
	private Consumer<Runnable> deactivateRunner;
	private Runnable finishedCallback;


	public ScreenManager() {
		this(null, null, null, null);
	}

	/**
	 * 화면전환에 대한 설정을 지정하면서 인스턴스를 생성한다.
	 * @param modalListener modal 속성을 가진 스크린의 표시, 종료에 대한 핸들러
	 * @param activateListener 스크린의 표시에 대한 핸들러
	 * @param deactivateRunner 스크린의 종료에 대한 핸들러
	 * @param finishedCallback modal 이 아닌 스크린의 표시 애니메이션이 완료되었을 때 처리할 핸들러
	 */
	public ScreenManager(final Consumer<Boolean> modalListener,
			final Consumer<Runnable> activateListener,
			final Consumer<Runnable> deactivateRunner,
			final Runnable finishedCallback) {

		this.modalListener = modalListener;
		this.activateListener = activateListener;
		this.deactivateRunner = deactivateRunner;
		this.finishedCallback = finishedCallback;
		this.transitionLock = new Box<>(false);
	}

	private void runFinishedCallback(boolean isModal) {
		if (!isModal && finishedCallback != null) {
			finishedCallback.run();
		}
	}

	/**
	 * activateScreen runs only after the old screen is deactivated, either immediately or through
	 * deactivateRunner.
	 */
	private void replaceScreen(final Supplier<ScreenLayer> screenSupplier) {
		// 현재 스크린을 닫는다.
		deactivateCurrent(() -> activateScreen(screenSupplier));
	}

	private void deactivateCurrent(final Runnable finisher) {

		boolean isModal;
		boolean isAnimated;

		if (currentScreen != null) {
			isModal = currentScreen.isModal();
			isAnimated = currentScreen.isAnimated();
			currentScreen.dispose();
			currentScreen = null;
		} else {
			isModal = false;
			isAnimated = false;
		}

		// modalListener receives true when a modal screen closes and false when one opens.
		if (isModal && modalListener != null) {
			modalListener.accept(true);
		}

		// An animated screen's finisher runs through deactivateRunner. When that runner is null,
		// the finisher runs at once, as for a screen with no animation.
		if (isAnimated && deactivateRunner != null) {
			// 화면 전환 애니메이션이 지정된 경우, finisher 의 실행을 deactivateRunner 에 맡긴다.
			deactivateRunner.accept(finisher);

		} else {
			// 화면 전환 애니메이션이 지정되지 않은 경우, finisher 를 즉시 실행한다.
			if (finisher != null) {
				finisher.run();
			}
		}
	}

	private void activateScreen(final Supplier<ScreenLayer> screenSupplier) {
		// The supplier is called on the main loop, after the previous screen was disposed.
		ScreenLayer layer = screenSupplier.get();

		synchronized (transitionLock) {
			this.currentScreen = layer;
			// The new layer is sized to the current window before its first render.
			this.currentScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			// Clearing the flag lets render draw the new screen from the next frame on.
			this.transitionLock.value = false;

			final boolean isModal = this.currentScreen.isModal();
			final boolean isAnimated = this.currentScreen.isAnimated();

			if (isModal && modalListener != null) {
				modalListener.accept(false);
			}

			if (isAnimated && activateListener != null) {
				// finishedCallback fires only for non-modal screens, and only once
				// activateListener runs the given Runnable.
				activateListener.accept(() -> runFinishedCallback(isModal));
			}
		}
	}

	private void clearCurrent(final Runnable finisher) {
		deactivateCurrent(finisher);
	}

	public void render() {
		if (transitionLock.value) {
			// 스크린 전환이 진행되는 중에는 화면을 갱신하지 않는다.
			return;
		}

		if (currentScreen != null) {
			try {
				currentScreen.act();
				currentScreen.draw();

			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public void resize(final int width, final int height) {
		synchronized (transitionLock) {
			if (currentScreen != null) {
				currentScreen.resize(width, height);
			}
		}
	}

	public void setScreen(final Supplier<ScreenLayer> screenSupplier) {
		synchronized (transitionLock) {
			// Set before posting, so render skips frames until activateScreen clears it.
			transitionLock.value = true;
		}

		// 화면 전환은 메인 루프에서 수행한다.
		Gdx.app.postRunnable(() -> replaceScreen(screenSupplier));
	}

	public void clearScreen(final Runnable finisher) {
		// Unlike setScreen, this does not set transitionLock, so the current screen keeps
		// rendering until the posted task disposes it.
		Gdx.app.postRunnable(() -> clearCurrent(finisher));
	}

	public void disposeCurrent() {
		// Runs on the calling thread rather than posted. With a null finisher, nothing follows the
		// disposal.
		deactivateCurrent(null);
	}

	public ScreenLayer getScreen() {
		return currentScreen;
	}
}
