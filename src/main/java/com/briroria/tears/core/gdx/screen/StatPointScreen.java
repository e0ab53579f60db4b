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

/**
 * Modal screen for spending free points on five stats. Each row shows the stat name, its base
 * value, the points allocated this session, and + and - buttons.
 */
public class StatPointScreen extends ViewScreen {

  private VisLabel pointsLabel;
  private VisLabel statLabel1;
  private VisLabel statLabel2;
  private VisLabel statLabel3;
  private VisLabel statLabel4;
  private VisLabel statLabel5;

  private StatAllocation stats;

  private Consumer<StatAllocation> onConfirm;

  private float padding;

  public StatPointScreen(DungeonApp app, StatAllocation stats, Consumer<StatAllocation> onConfirm) {
    super(app, new ScreenViewport());
    this.stats = stats;
    this.onConfirm = onConfirm;
    padding = SlotLayout.panelHeight;
  }

  /**
   * Must run only after all six labels exist. Allocated values of 0 are shown in gray, and
   * positive ones in white.
   */
  private void refreshLabels() {
    pointsLabel.setText(Messages.translateFormat("{0}포인트를사용할수있습니다", stats.getPoints()));
    statLabel1.setText("+ " + stats.getAllocated1());
    statLabel1.setColor(stats.getAllocated1() > 0 ? Color.WHITE : Color.GRAY);
    statLabel2.setText("+ " + stats.getAllocated2());
    statLabel2.setColor(stats.getAllocated2() > 0 ? Color.WHITE : Color.GRAY);
    statLabel3.setText("+ " + stats.getAllocated3());
    statLabel3.setColor(stats.getAllocated3() > 0 ? Color.WHITE : Color.GRAY);
    statLabel4.setText("+ " + stats.getAllocated4());
    statLabel4.setColor(stats.getAllocated4() > 0 ? Color.WHITE : Color.GRAY);
    statLabel5.setText("+ " + stats.getAllocated5());
    statLabel5.setColor(stats.getAllocated5() > 0 ? Color.WHITE : Color.GRAY);
  }

  @Override
  protected void onVisUiLoaded() {
    float height = getHeight() - SlotLayout.originY;

    UiBackground bg = new UiBackground(game.getShapeRenderer());
    bg.setBounds(0, 0, getWidth(), height);
    addActor(bg);

    VisTable table = new VisTable();
    // Outer padding uses SlotLayout.panelHeight, the same value as the button padding.
    table.padLeft(padding).padRight(padding);
    table.setBounds(0, 0, getWidth(), height);

    pointsLabel = new VisLabel("");
    // The points line spans all five columns of the stat rows.
    table.add(pointsLabel).colspan(5).expand();
    table.row();

    statLabel1 = new VisLabel("");
    table.add(new VisLabel(Messages.translate("힘"))).expand();
    // Base values are read once at build time and are not refreshed afterwards.
    table.add(new VisLabel("" + stats.getBase1())).expand();
    table.add(statLabel1).expand();
    VisTextButton inc1 = new VisTextButton("+");
    inc1.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Moves one point from the pool to this stat only while the pool is positive. Points plus
        // the sum of allocations therefore stays constant, and the pool never goes below 0.
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocated1(stats.getAllocated1() + 1);
        }
        // Labels are refreshed even when nothing changed.
        refreshLabels();
      }
    });
    table.add(inc1).expand().pad(padding).fill();
    VisTextButton dec1 = new VisTextButton("-");
    dec1.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Returns a point only if this stat has one allocated, so allocations never go below 0.
        // The same pool-and-allocation rule applies to every row below.
        if (stats.getAllocated1() > 0) {
          stats.setAllocated1(stats.getAllocated1() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(dec1).expand().pad(padding).fill();
    table.row();
    statLabel2 = new VisLabel("");
    table.add(new VisLabel(Messages.translate("체력"))).expand();
    table.add(new VisLabel("" + stats.getBase2())).expand();
    table.add(statLabel2).expand();
    VisTextButton inc2 = new VisTextButton("+");
    inc2.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocated2(stats.getAllocated2() + 1);
        }
        refreshLabels();
      }
    });
    table.add(inc2).expand().pad(padding).fill();
    VisTextButton dec2 = new VisTextButton("-");
    dec2.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocated2() > 0) {
          stats.setAllocated2(stats.getAllocated2() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(dec2).expand().pad(padding).fill();
    table.row();
    statLabel3 = new VisLabel("");
    table.add(new VisLabel(Messages.translate("민첩"))).expand();
    table.add(new VisLabel("" + stats.getBase3())).expand();
    table.add(statLabel3).expand();
    VisTextButton inc3 = new VisTextButton("+");
    inc3.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocated3(stats.getAllocated3() + 1);
        }
        refreshLabels();
      }
    });
    table.add(inc3).expand().pad(padding).fill();
    VisTextButton dec3 = new VisTextButton("-");
    dec3.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocated3() > 0) {
          stats.setAllocated3(stats.getAllocated3() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(dec3).expand().pad(padding).fill();
    table.row();
    statLabel4 = new VisLabel("");
    table.add(new VisLabel(Messages.translate("회피"))).expand();
    table.add(new VisLabel("" + stats.getBase4())).expand();
    table.add(statLabel4).expand();
    VisTextButton inc4 = new VisTextButton("+");
    inc4.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocated4(stats.getAllocated4() + 1);
        }
        refreshLabels();
      }
    });
    table.add(inc4).expand().pad(padding).fill();
    VisTextButton dec4 = new VisTextButton("-");
    dec4.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocated4() > 0) {
          stats.setAllocated4(stats.getAllocated4() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(dec4).expand().pad(padding).fill();
    table.row();
    statLabel5 = new VisLabel("");
    table.add(new VisLabel(Messages.translate("지능"))).expand();
    table.add(new VisLabel("" + stats.getBase5())).expand();
    table.add(statLabel5).expand();
    VisTextButton inc5 = new VisTextButton("+");
    inc5.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getPoints() > 0) {
          stats.setPoints(stats.getPoints() - 1);
          stats.setAllocated5(stats.getAllocated5() + 1);
        }
        refreshLabels();
      }
    });
    table.add(inc5).expand().pad(padding).fill();
    VisTextButton dec5 = new VisTextButton("-");
    dec5.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        if (stats.getAllocated5() > 0) {
          stats.setAllocated5(stats.getAllocated5() - 1);
          stats.setPoints(stats.getPoints() + 1);
        }
        refreshLabels();
      }
    });
    table.add(dec5).expand().pad(padding).fill();
    table.row();

    // Apply hands back the same stats object the + and - handlers mutated.
    VisTextButton btnApply = new VisTextButton(Messages.translate("스테이터스적용"));
    btnApply.addListener(new ChangeListener() {
      private void runCallback() {
        onConfirm.accept(stats);
      }

      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // The confirm callback is deferred through postUi instead of running inside the button
        // event.
        game.postUi(() -> runCallback());
      }
    });
    table.add(btnApply).colspan(5).expand().pad(padding).fill();

    // Called after every label is created so the initial texts and colors show before the table is
    // added.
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
