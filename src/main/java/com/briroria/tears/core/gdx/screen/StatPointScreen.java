/*
 * Modal screen for spending free stat points across five stats, editing the given StatAllocation
 * in place. Each stat row shows a translated name, the base value, an allocated-bonus label and
 * plus and minus buttons. Plus moves one point from the pool into the stat only while points
 * remain, and minus moves one back only while that stat has some allocated. Points plus
 * allocations therefore stay constant. Every click ends in refreshLabels, and the apply button
 * hands the same mutated object to onConfirm through game.postUi.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.dungeon.model.StatAllocation;
import com.lantafen.function.Consumer;
import com.lantafen.gdx.Messages;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.actor.UiBackground;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class StatPointScreen extends ViewScreen {

  /**
   * These labels are assigned only in onVisUiLoaded, so refreshLabels can work only after that has
   * run.
   */
  private VisLabel pointsLabel;
  private VisLabel strengthLabel;
  private VisLabel staminaLabel;
  private VisLabel agilityLabel;
  private VisLabel dodgeLabel;
  private VisLabel intelligenceLabel;

  /**
   * The caller's own object, mutated directly by every button; the caller's reference sees each
   * change as soon as it is made.
   */
  private StatAllocation stats;

  private Consumer<StatAllocation> onConfirm;

  /**
   * Spacing unit taken from SlotLayout.panelHeight, used for the table's side margins and the
   * padding around each button.
   */
  private float padding;

  public StatPointScreen(DungeonApp app, StatAllocation stats, Consumer<StatAllocation> onConfirm) {
    super(app, new ScreenViewport());
    this.stats = stats;
    this.onConfirm = onConfirm;
    padding = SlotLayout.panelHeight;
  }

  /**
   * Rewrites the free-points line from a translated format key, then each bonus label. A stat with
   * nothing allocated is grey and one with at least one point is white, so strength with 3
   * allocated shows "+ 3" in white.
   */
  private void refreshLabels() {
    pointsLabel.setText(Messages.translateFormat("{0}포인트를사용할수있습니다", stats.getPoints()));
    strengthLabel.setText("+ " + stats.getAllocatedStrength());
    strengthLabel.setColor(stats.getAllocatedStrength() > 0 ? Color.WHITE : Color.GRAY);
    staminaLabel.setText("+ " + stats.getAllocatedStamina());
    staminaLabel.setColor(stats.getAllocatedStamina() > 0 ? Color.WHITE : Color.GRAY);
    agilityLabel.setText("+ " + stats.getAllocatedAgility());
    agilityLabel.setColor(stats.getAllocatedAgility() > 0 ? Color.WHITE : Color.GRAY);
    dodgeLabel.setText("+ " + stats.getAllocatedDodge());
    dodgeLabel.setColor(stats.getAllocatedDodge() > 0 ? Color.WHITE : Color.GRAY);
    intelligenceLabel.setText("+ " + stats.getAllocatedIntelligence());
    intelligenceLabel.setColor(stats.getAllocatedIntelligence() > 0 ? Color.WHITE : Color.GRAY);
  }

  @Override
  protected void onVisUiLoaded() {
    float height = getHeight() - SlotLayout.originY;

    UiBackground bg = new UiBackground(game.getShapeRenderer());
    bg.setBounds(0, 0, getWidth(), height);
    addActor(bg);

    VisTable table = new VisTable();
    // Only horizontal padding is added; the table covers the same area as the background.
    table.padLeft(padding).padRight(padding);
    table.setBounds(0, 0, getWidth(), height);

    // The grid has five columns (name, base, allocated, plus, minus); the points line and the
    // apply button each span all five.
    pointsLabel = new VisLabel("");
    table.add(pointsLabel).colspan(5).expand();
    table.row();

    strengthLabel = new VisLabel("");
    table.add(new VisLabel(Messages.translate("힘"))).expand();
    // The base value is turned into text once here and never refreshed; only the allocated labels
    // change afterwards.
    table.add(new VisLabel("" + stats.getBaseStrength())).expand();
    table.add(strengthLabel).expand();
    VisTextButton addStrength = new VisTextButton("+");
    addStrength.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // With 2 free points and 0 strength, one click leaves 1 point and strength 1. At 0 points
        // the click changes nothing but still refreshes.
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocatedStrength(stats.getAllocatedStrength() + 1);
        }
        refreshLabels();
      }
    });
    table.add(addStrength).expand().pad(padding).fill();
    VisTextButton removeStrength = new VisTextButton("-");
    removeStrength.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Only points allocated on this screen can be taken back, so the bonus never drops below
        // zero. Strength 1 with 1 free point becomes strength 0 with 2 free points.
        if (stats.getAllocatedStrength() > 0) {
          stats.setAllocatedStrength(stats.getAllocatedStrength() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(removeStrength).expand().pad(padding).fill();
    table.row();
    // The remaining four rows repeat the strength row exactly, each bound to its own getters and
    // setters; any change to the pattern has to be made in all five rows.
    staminaLabel = new VisLabel("");
    table.add(new VisLabel(Messages.translate("체력"))).expand();
    table.add(new VisLabel("" + stats.getBaseStamina())).expand();
    table.add(staminaLabel).expand();
    VisTextButton addStamina = new VisTextButton("+");
    addStamina.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocatedStamina(stats.getAllocatedStamina() + 1);
        }
        refreshLabels();
      }
    });
    table.add(addStamina).expand().pad(padding).fill();
    VisTextButton removeStamina = new VisTextButton("-");
    removeStamina.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocatedStamina() > 0) {
          stats.setAllocatedStamina(stats.getAllocatedStamina() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(removeStamina).expand().pad(padding).fill();
    table.row();
    agilityLabel = new VisLabel("");
    table.add(new VisLabel(Messages.translate("민첩"))).expand();
    table.add(new VisLabel("" + stats.getBaseAgility())).expand();
    table.add(agilityLabel).expand();
    VisTextButton addAgility = new VisTextButton("+");
    addAgility.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocatedAgility(stats.getAllocatedAgility() + 1);
        }
        refreshLabels();
      }
    });
    table.add(addAgility).expand().pad(padding).fill();
    VisTextButton removeAgility = new VisTextButton("-");
    removeAgility.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocatedAgility() > 0) {
          stats.setAllocatedAgility(stats.getAllocatedAgility() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(removeAgility).expand().pad(padding).fill();
    table.row();
    dodgeLabel = new VisLabel("");
    table.add(new VisLabel(Messages.translate("회피"))).expand();
    table.add(new VisLabel("" + stats.getBaseDodge())).expand();
    table.add(dodgeLabel).expand();
    VisTextButton addDodge = new VisTextButton("+");
    addDodge.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocatedDodge(stats.getAllocatedDodge() + 1);
        }
        refreshLabels();
      }
    });
    table.add(addDodge).expand().pad(padding).fill();
    VisTextButton removeDodge = new VisTextButton("-");
    removeDodge.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocatedDodge() > 0) {
          stats.setAllocatedDodge(stats.getAllocatedDodge() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(removeDodge).expand().pad(padding).fill();
    table.row();
    intelligenceLabel = new VisLabel("");
    table.add(new VisLabel(Messages.translate("지능"))).expand();
    table.add(new VisLabel("" + stats.getBaseIntelligence())).expand();
    table.add(intelligenceLabel).expand();
    VisTextButton addIntelligence = new VisTextButton("+");
    addIntelligence.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocatedIntelligence(stats.getAllocatedIntelligence() + 1);
        }
        refreshLabels();
      }
    });
    table.add(addIntelligence).expand().pad(padding).fill();
    VisTextButton removeIntelligence = new VisTextButton("-");
    removeIntelligence.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocatedIntelligence() > 0) {
          stats.setAllocatedIntelligence(stats.getAllocatedIntelligence() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(removeIntelligence).expand().pad(padding).fill();
    table.row();

    // onConfirm receives the very object the buttons changed, including any points still left
    // unspent.
    VisTextButton btnApply = new VisTextButton(Messages.translate("스테이터스적용"));
    btnApply.addListener(new ChangeListener() {
      private void runCallback() {
        onConfirm.accept(stats);
      }

      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Each press posts its own call, so pressing apply twice runs onConfirm twice.
        game.postUi(() -> runCallback());
      }
    });
    table.add(btnApply).colspan(5).expand().pad(padding).fill();

    // The labels start empty, so they are filled once before the table is shown.
    refreshLabels();
    addActor(table);
  }

  @Override
  public boolean isModal() {
    return true;
  }

  @Override
  public boolean isAnimated() {
    return true;
  }
}
