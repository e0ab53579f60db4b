/*
 * Robolectric tests of the launcher and licence activities, each building its own activities with
 * native graphics. One test draws the launcher's background into a bitmap and compares sampled
 * pixels with the first ground tile repeated, then checks the system button's popup titles and
 * their order. Another picks the licence item, builds NewAppAboutActivity from the intent that was
 * recorded, taps a link and closes the screen. The last recreates the licence activity twice and
 * counts its panels.
 */
package com.briroria.tears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.briroria.tears.androidplatform.ui.view.panel.LicenseView;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

/** The launcher's tiled background and system menu, and the licence screen the menu opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherMenuTest {

    @Test
    public void theBackgroundRepeatsOneGroundTileAndTheSystemButtonOffersThreeItems() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and have sizes.
        TearsLauncherActivity launcher = Robolectric.buildActivity(TearsLauncherActivity.class).setup().get();
        View bg = launcher.findViewById(com.lantafen.dungeon.jeon.app.R.id.bg);
        Bitmap shown = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        bg.draw(new Canvas(shown));
        Bitmap tile = TileBitmapFactory.getInstance().loadThumbnail(0);
        // Samples every 7th column and 11th row; each sampled pixel must equal the tile pixel at x
        // mod width and y mod height, so with a tile 32 wide, x = 70 maps to tile column 6.
        for (int x = 0; x < shown.getWidth(); x += 7)
            for (int y = 0; y < shown.getHeight(); y += 11)
                assertEquals(tile.getPixel(x % tile.getWidth(), y % tile.getHeight()), shown.getPixel(x, y));

        launcher.findViewById(com.lantafen.dungeon.jeon.app.R.id.btnSystem).performClick();
        // The system button's click shows a popup, which Robolectric keeps as the latest one.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // Exactly three titles are expected, in this order.
        assertEquals(List.of(launcher.getString(R.string.lantafen_account), launcher.getString(R.string.leader_board),
                launcher.getString(R.string.license_info)), titles);
    }

    @Test
    public void theLicenceItemShowsTheLicencesWithLinksThatOpenAndACloseThatFinishes() {
        TearsLauncherActivity launcher = Robolectric.buildActivity(TearsLauncherActivity.class).setup().get();
        launcher.findViewById(com.lantafen.dungeon.jeon.app.R.id.btnSystem).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Picks the third item (index 2) through the popup's listener, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(2));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        // Robolectric records the started intent without starting the activity, so the test builds
        // it from that intent.
        assertEquals(NewAppAboutActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<NewAppAboutActivity> controller = Robolectric.buildActivity(NewAppAboutActivity.class, opened).setup();
        NewAppAboutActivity about = controller.get();
        // The content view's first child holds the tabs; the licence panel must be the third.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(tabs.getChildAt(2) instanceof LicenseView);
        TextView text = about.findViewById(com.lantafen.dungeon.jeon.a.R.id.tvContents);
        assertTrue(text.getText().toString().contains("libGDX"));

        // A tap on the first link: a press and a release over its first letter.
        Spanned spanned = (Spanned) text.getText();
        // The first URLSpan in the text is the link that gets tapped.
        URLSpan link = spanned.getSpans(0, spanned.length(), URLSpan.class)[0];
        int at = spanned.getSpanStart(link);
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at);
        // Layout offsets are relative to the text area, so the padding is added to reach view
        // coordinates; the extra 2 px lands inside the first letter, and y is the middle of the
        // line.
        float x = layout.getPrimaryHorizontal(at) + 2 + text.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A press and a release at the same point, 50 ms apart, count as a tap; the text's link
        // handling must start a VIEW intent for the span's URL.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link.getURL(), view.getDataString());

        // The tabs' last child is the close button, with the translated close label.
        View close = tabs.getChildAt(tabs.getChildCount() - 1);
        assertEquals(Messages.translate("닫기"), ((TextView) close).getText().toString());
        close.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theLicenceScreenRecreatedAsOnARotationShowsOnePanel() {
        // Recreating twice, as two rotations would, must not pile up restored fragments or views.
        ActivityController<NewAppAboutActivity> controller = Robolectric.buildActivity(NewAppAboutActivity.class).setup();
        controller.recreate();
        controller.recreate();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // A single content child and a single fragment show that only one panel remains.
        assertEquals(1, content.getChildCount());
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
