/*
 * Runs the libGDX application that draws the dungeon game. create builds two ScreenManagers, one
 * for the main layer and one for UI overlays, along with an input multiplexer and a RayHandler
 * over a Box2D world for lighting. It also starts an AssetManager loading the skin and atlas. Each
 * render clears the frame, polls asset loading, then renders the main manager followed by the UI
 * manager. The queue methods give the UI manager a supplier that builds a dialog, choice, message,
 * monster, skill or inventory screen. Work passed to runOrDefer before create is held and run at
 * the end of create.
 */
package com.briroria.tears.core.gdx;

import box2dLight.RayHandler;

import com.lantafen.dungeon.obj.player.StatusEntry;
import com.lantafen.dungeon.model.GameState;
import com.lantafen.dungeon.b.ConsumableItemEntry;
import com.lantafen.dungeon.b.DialogueQueue;
import com.lantafen.dungeon.b.EquipItem;
import com.lantafen.dungeon.b.Marker;
import com.lantafen.dungeon.model.StatAllocation;
import com.lantafen.function.Consumer;
import com.lantafen.gdx.Messages;
import com.lantafen.gdx.screen.ScreenLayer;
import com.lantafen.gdx.screen.ScreenManager;
import com.lantafen.gdx.skin.ScaledSkin;
import com.lantafen.tool.ValueChecks;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.briroria.tears.core.GameClock;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.screen.DispositionScreen;
import com.briroria.tears.core.gdx.screen.GameStage;
import com.briroria.tears.core.gdx.screen.ItemInventoryScreen;
import com.briroria.tears.core.gdx.screen.SkillPointLists;
import com.briroria.tears.core.gdx.screen.MessageScreen;
import com.briroria.tears.core.gdx.screen.OrbitEffectLayer;
import com.briroria.tears.core.gdx.screen.SkillSettingScreen;
import com.briroria.tears.core.gdx.screen.StatPointScreen;
import com.briroria.tears.core.gdx.screen.StateScreen;
import com.kotcrab.vis.ui.VisUI;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public class DungeonApp extends ApplicationAdapter {

  private AssetManager assetManager;
  private TextureAtlas atlas;
  private ShapeRenderer shapeRenderer;
  private InputMultiplexer inputMultiplexer;
  private ScreenManager mainLoop;
  private ScreenManager uiLoop;
  private RayHandler world;
  /**
   * True from the end of create until loadAssets runs; render polls the asset manager only while
   * it is set.
   */
  private boolean initialized;
  private DungeonHost host;
  private GameClock core;
  private Consumer<Runnable> taskQueue;
  private Consumer<Runnable> uiTaskQueue;
  // create 전까지 실행을 미뤄 둔 작업들.
  private List<Runnable> pendingTasks;


  public DungeonApp(GameClock core, DungeonHost host, Consumer<Runnable> taskQueue, Consumer<Runnable> uiTaskQueue) {
    this.core = core;
    this.host = host;
    this.taskQueue = taskQueue;
    this.uiTaskQueue = uiTaskQueue;
    // A non-null list means create has not run yet; runOrDefer and create rely on this.
    this.pendingTasks = new ArrayList<>();
  }

  /**
   * Pause callback given to the UI ScreenManager; like setUiPaused, it only forwards to the host.
   */
  private void setInputPaused(Boolean value) {
    getHost().setPaused(value);
  }

  /**
   * Each overload of createScreen builds one UI screen type; the argument types pick which one.
   */
  private ScreenLayer createScreen(GameState actions, Marker marker, Runnable pop) {
    return new StateScreen(this, actions, marker, pop);
  }

  private ScreenLayer createScreen(StatAllocation param, Consumer<StatAllocation> success) {
    return new StatPointScreen(this, param, success);
  }

  private ScreenLayer createScreen(DialogueQueue lines, Runnable complete) {
    return new MessageScreen(this, lines, complete);
  }

  private ScreenLayer createScreen(Array<StatusEntry> monsters, Consumer<StatusEntry> select) {
    return new DispositionScreen(this, monsters, select);
  }

  private ScreenLayer createScreen(SkillPointLists skills, Consumer<SkillPointLists> callback) {
    return new SkillSettingScreen(this, skills, callback);
  }

  private ScreenLayer createScreen(Function0<List<Pair<String, List<ConsumableItemEntry>>>> consumables,
      Function0<List<Pair<String, List<EquipItem>>>> equipment) {
    return new ItemInventoryScreen(this, consumables, equipment);
  }

  private void setUiPaused(Boolean value) {
    getHost().setPaused(value);
  }

  /**
   * Called from render once AssetManager.update reports all loads finished. The paths here must
   * match those queued in create. Enabling markup lets text drawn with the default font use libGDX
   * color tags.
   */
  private void loadAssets() {
    initialized = false;

    atlas = assetManager.get("pack/basic.atlas", TextureAtlas.class);
    VisUI.load(assetManager.get("skins/tinted/x2tears/tinted.json", ScaledSkin.class));

    final BitmapFont font = VisUI.getSkin().getFont("default-font");
    font.getData().markupEnabled = true;
  }

  private static void initGameData() {
    // Only forces Messages to initialize; create runs this on a background thread.
    Messages.getInstance();
  }

  private static Float getScale() {
    // Read by ScaledSkin through the scale provider that create sets.
    return SlotLayout.slotWidth;
  }

  private static void resetCore() {
    GameSession.reset();
  }

  private static void resetLogic() {
    GameSession.reset();
  }
  
  private ScreenLayer newMainAction() {
    return new OrbitEffectLayer(this);
  }

  public void updateActions() {
    // Does nothing unless the main manager's current screen is a GameStage.
    if (mainLoop.getScreen() instanceof GameStage) {
      ((GameStage) mainLoop.getScreen()).scheduleLevelUp();
    }
  }

  public void queueDialog(GameState actions, Marker marker, Runnable pop) {
    // The screen is built inside the supplier handed to setScreen, not at call time.
    uiLoop.setScreen(() -> {
      return createScreen(actions, marker, pop);
    });
  }

  public void queueChoice(StatAllocation param, Consumer<StatAllocation> success) {
    uiLoop.setScreen(() -> {
      return createScreen(param, success);
    });
  }

  public void queueMessage(DialogueQueue lines, Runnable complete) {
    uiLoop.setScreen(() -> {
      return createScreen(lines, complete);
    });
  }

  public void queueMonsters(Array<StatusEntry> monsters, Consumer<StatusEntry> select) {
    uiLoop.setScreen(() -> {
      return createScreen(monsters, select);
    });
  }

  public void queueSkillPoints(SkillPointLists skills, Consumer<SkillPointLists> callback) {
    uiLoop.setScreen(() -> {
      return createScreen(skills, callback);
    });
  }

  /**
   * Clears the main manager's screen and passes pop on to clearScreen.
   */
  public void postLogic(Runnable pop) {
    mainLoop.clearScreen(pop);
  }

  public void queueInventory(Function0<List<Pair<String, List<ConsumableItemEntry>>>> consumables,
      Function0<List<Pair<String, List<EquipItem>>>> equipment) {
    uiLoop.setScreen(() -> {
      return createScreen(consumables, equipment);
    });
  }

  public void queueDefaultMain() {
    mainLoop.setScreen(() -> {
      return newMainAction();
    });
  }

  public void postUi(Runnable pop) {
    uiLoop.clearScreen(pop);
  }

  public RayHandler getWorld() {
    return world;
  }

  /**
   * Before create, the task is stored. Once create has set pendingTasks to null, the task runs
   * immediately on the calling thread.
   */
  public void runOrDefer(Runnable task) {
    if (pendingTasks == null) {
      task.run();
      return;
    }
    pendingTasks.add(task);
  }

  @Override
  public void create() {

    // The main manager's pause callback is setUiPaused and the UI manager's is setInputPaused.
    // Both managers share the same two task queues, and both reset callbacks call
    // GameSession.reset.
    mainLoop = new ScreenManager((value) -> this.setUiPaused(value), taskQueue, uiTaskQueue, () -> DungeonApp.this.resetLogic());
    uiLoop = new ScreenManager((value) -> this.setInputPaused(value), taskQueue, uiTaskQueue, () -> DungeonApp.this.resetCore());

    inputMultiplexer = new InputMultiplexer();
    Gdx.input.setInputProcessor(inputMultiplexer);
    
    // Zero gravity, and the second argument turns body sleeping off.
    World world2d = new World(new Vector2(0f, 0f), false);
    
    world = new RayHandler(world2d);
    RayHandler.setGammaCorrection(true);
    RayHandler.useDiffuseLight(false);
    world.setBlur(true);
    world.setBlurNum(1);
    world.setShadows(true);
    world.setCulling(true);
    world.setAmbientLight(0.9f);
    
    shapeRenderer = new ShapeRenderer();

    assetManager = new AssetManager();

    // Set before the skin is queued for loading, so the loader can take its scale from
    // SlotLayout.slotWidth.
    ScaledSkin.scaleProvider = () -> getScale();

    ScaledSkin.registerLoader(assetManager);
    assetManager.load("skins/tinted/x2tears/tinted.json", ScaledSkin.class);
    assetManager.load("pack/basic.atlas", TextureAtlas.class);

    // From here on, render polls the asset manager each frame until loading completes.
    initialized = true;
    
    // Message data is initialized off the render thread, so create does not wait for it.
    new Thread(() -> {
      initGameData();
    }).start();

    // create 전에 예약된 작업을 실행.
    Runnable task;
    List<Runnable> tasks = pendingTasks;
    // Setting the list to null tells runOrDefer to run tasks immediately from now on, also those
    // that the tasks below queue.
    pendingTasks = null;
    // Deferred tasks run in the order they were added.
    if (ValueChecks.isNotEmpty(tasks)) {
      for (Runnable element : tasks) {
        task = element;
        task.run();
      }
    }
    
  }

  public InputMultiplexer getInputMultiplexer() {
    return this.inputMultiplexer;
  }

  @Override
  public void dispose () {
    // Assumes create has run, since these fields are used without null checks. The atlas is the
    // exception: it stays null if loading never finished.
    world.dispose();

    mainLoop.disposeCurrent();
    uiLoop.disposeCurrent();

    if (atlas != null) {
      atlas.dispose();
    }
    VisUI.dispose();
    assetManager.dispose();
    shapeRenderer.dispose();
  }

  @Override
  public void pause () {
  }

  public DungeonHost getHost () {
    return host;
  }

  public ShapeRenderer getShapeRenderer() {
    return shapeRenderer;
  }

  public TextureAtlas getAtlas() {
    return atlas;
  }

  @Override
  public void render () {
    Gdx.gl.glClearColor(0, 0, 0, 0);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

    // loadAssets clears initialized first, so it runs only once after loading completes.
    if (initialized) {
      if (assetManager.update()) {
        loadAssets();
      }
    }

    // The UI manager renders after the main one, so its screens are drawn over the main layer.
    mainLoop.render();
    uiLoop.render();
  }

  @Override
  public void resume() {
  }

  @Override
  public void resize(int width, int height) {
    // Both managers receive every resize.
    mainLoop.resize(width, height);
    uiLoop.resize(width, height);
  }
}
