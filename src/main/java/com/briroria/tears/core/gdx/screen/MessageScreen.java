/*
 * Modal dialogue panel that takes speeches from a DialogueQueue one at a time. The first speech is
 * shown as soon as the layout is built, and each touch release on its stage moves to the next.
 * When the queue returns null, the close callback is posted through game.postUi instead of being
 * run inline. The panel is a background plus a table of title, separator and wrapping body,
 * panelHeight tall at the bottom of the stage.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.dungeon.b.DialogueQueue;
import com.lantafen.dungeon.b.DialogueQueue.Speech;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.actor.UiBackground;
import com.kotcrab.vis.ui.widget.Separator;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

public class MessageScreen extends GameLayer {

  private VisLabel titleLabel;

  private VisLabel bodyLabel;

  private DialogueQueue source;

  private Runnable onClose;

  private float padding;

  private float panelHeight;

  public MessageScreen(DungeonApp game, DialogueQueue source, Runnable onClose) {
    super(game);
    this.source = source;
    this.onClose = onClose;
    padding = SlotLayout.panelHeight;
    panelHeight = SlotLayout.slotWidth * 150;
  }

  private void buildLayout(Stage hudStage) {
    VisTable hudTable = new VisTable();
    hudTable.setBounds(0, 0, hudStage.getWidth(), panelHeight);

    // title
    titleLabel = new VisLabel("");
    hudTable.add(titleLabel).padLeft(padding * 2).padRight(padding * 2).padTop(padding).expandX().fill();
    hudTable.row();

    // separator
    hudTable.add(new Separator()).padLeft(padding * 2).padRight(padding * 2).padTop(padding).padBottom(padding).expandX().fill();
    hudTable.row();

    // body
    bodyLabel = new VisLabel("");
    bodyLabel.setWrap(true);
    bodyLabel.setAlignment(Align.topLeft);
    hudTable.add(bodyLabel).padLeft(padding * 2).padRight(padding * 2).padBottom(padding).expand().fill();

    hudStage.addActor(hudTable);

    refresh();
  }

  /**
   * When the queue is drained, the labels keep their last text and only the close callback is
   * posted.
   */
  private void refresh() {
    Speech speech = source.nextSpeech();
    if (speech == null) {
      game.postUi(onClose);
      return;
    }
    titleLabel.setText(speech.getSpeaker());
    bodyLabel.setText(speech.getContent());
  }

  @Override
  protected void onVisUiLoaded() {
    Stage hudStage = new Stage(new ScreenViewport()) {

      // Handling the release at stage level without calling super means actors on this stage never
      // get touchUp. Returning true marks the event as handled.
      @Override
      public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        refresh();
        return true;
      }

    };
    addStage(hudStage);

    UiBackground bg = new UiBackground(game.getShapeRenderer());
    bg.setBounds(0, 0, hudStage.getWidth(), panelHeight);
    hudStage.addActor(bg);

    // The background is added before the table so the text draws on top; buildLayout also shows
    // the first speech.
    buildLayout(hudStage);
  }

  @Override
  public boolean isModal() {
    return true;
  }

  @Override
  public boolean isAnimated() {
    return true;
  }

  @Override
  public void dispose() {
    super.dispose();
  }
}
