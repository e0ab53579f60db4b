/*
 * Runs scripted story dialogue in the dungeon. runEvent dispatches by name through reflection, so
 * any public no-argument event method can be triggered from a string. Each event builds a
 * DialogueQueue of translated speeches and passes it to the screen's queueMessage, sometimes with
 * a completion callback. The floor-entry event places the first hero near the player and adds it
 * to the floor. It then starts a thread that waits two seconds before queuing dialogue. When that
 * dialogue completes, a follow-up line is posted through the messenger's runOnView.
 */
package com.briroria.tears.core.event;

import com.lantafen.android.util.Logger;
import com.lantafen.android.util.ThreadUtils;
import com.lantafen.annotation.NoOpfuscate;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.b.DialogueQueue;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.gdx.Messages;
import com.briroria.tears.core.GameController;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.floor.Floor;

@NoOpfuscate
public class EventDirecting {
  private GameController context;

  public EventDirecting(GameController context) {
    this.context = context;
  }
  
  /**
   * Runs on the thread started by the floor-entry event, so the two-second sleep delays the
   * dialogue without blocking whoever triggered the event.
   */
  private void startTimedEvents() {
    ThreadUtils.sleep(2000L);
    
    final DialogueQueue lines = new DialogueQueue();
    final String mae = Messages.translate("메이");
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.9.메이")));
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.10.메이")));
    context.getScreen().queueMessage(lines, () -> {
      startSecondEvents();
    });
  }

  /**
   * Called only from the completion callback of the previous-floor dialogue, so the player goes
   * back one floor after the last line.
   */
  private static void endDungeonFloor(DungeonScreen screen) {
    screen.goToPreviousFloor();
  }

  private void startSecondEvents() {
    // The follow-up dialogue is queued through runOnView instead of directly inside the completion
    // callback of the first dialogue.
    context.getMessenger().runOnView(() -> {
      startFollowUpEvent();
    });
  }

  private void startFollowUpEvent() {
    final DialogueQueue lines = new DialogueQueue();
    final String mae = Messages.translate("메이");
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.11.메이")));
    context.getScreen().queueMessage(lines, null);
  }

  // 아래의 이벤트 메서드는 이름으로 찾아 호출됨.
  public void runEvent(String eventName) {
    try {
      // getMethod finds only public methods with no parameters. An unknown name, or an exception
      // thrown inside the event, is caught and logged instead of propagated.
      this.getClass().getMethod(eventName).invoke(this);
    } catch (Exception e) {
      Logger.log(e);
    }
  }

  @NoOpfuscate
  public void 시작_두번째층_다음층() {
    final DialogueQueue lines = new DialogueQueue();
    final String mae = Messages.translate("메이");
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.17.메이")));
    context.getScreen().queueMessage(lines, null);
  }

  @NoOpfuscate
  public void 시작_두번째층_이전층() {
    // The screen is captured before the dialogue starts, so the completion callback ends the floor
    // that was current when the event ran.
    final DungeonScreen screen = (DungeonScreen) context.getCurrentPlace();
    final DialogueQueue lines = new DialogueQueue();
    final String mae = Messages.translate("메이");
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.12.메이")));
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.13.메이")));
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.14.메이")));
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.15.메이")));
    lines.addSpeech(new DialogueQueue.Speech(mae, null, Messages.translate("시작.16.메이")));
    context.getScreen().queueMessage(lines, () -> {
      endDungeonFloor(screen);
    });
  }

  @NoOpfuscate
  public void 시작_두번째층_진입() {
    final Floor newFloor = ((DungeonScreen) context.getCurrentPlace()).getFloor();
    // Assumes the current place is a DungeonScreen and at least one hero exists; otherwise the
    // cast or get(0) throws.
    final Hero hero = (Hero) context.getHeroes().get(0);
    final Player player = context.getPlayer();
    final FloatPoint pos = newFloor.findAdjacentTile(player.getTileFromPosition());
    // If the new floor has no tile matching the player's tile, the hero is placed via
    // findTileNear instead.
    hero.setPositionFromTile(pos == null ? newFloor.findTileNear(player.getTileFromPosition(), 10, true) : pos);
    newFloor.addNpc(hero);
    // A separate thread keeps the two-second sleep in startTimedEvents off the calling thread.
    new Thread(() -> {
      startTimedEvents();
    }).start();
  }
}
