package com.briroria.tears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.briroria.tears.androidplatform.AppEnvironment;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.start.Matrix4Natives;
import com.briroria.tears.start.TearsStart;
import com.lantafen.tool.IoUtils;

import gameportal.PortalStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The portal jobs (the account, a refused login, the game's end), run against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
    private static final int CLIENT = com.lantafen.dungeon.jeon.app.R.id.client;
    private PortalStandIn portal;

    @Before
    public void startPortal() throws Exception {
        portal = new PortalStandIn(0);
        System.setProperty("tears.portal.url", portal.getBaseUrl());
        restart();
    }

    @After
    public void stopPortal() throws Exception {
        System.clearProperty("tears.portal.url");
        portal.stop();
        restart();
    }

    @Test
    public void accountJoinStoresTheAccountAndShowsTheNickname() throws Exception {
        TearsLauncherActivity launcher = launch();
        pick(launcher, R.string.lantafen_account);
        WebView web = panelContent(launcher);
        // The panel, added last, lies over the Menu button: the window draws it and hands it touches first.
        View button = launcher.findViewById(com.lantafen.dungeon.jeon.app.R.id.btnSystem);
        assertTrue(button.getZ() <= group(launcher).getChildAt(3).getZ());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Uri redirect = submitJoinForm(shadowOf(web).getLastLoadedUrl(), "hero@portal", "secret", "Hero");
        // A WebView loads nothing here: the redirect goes to the app's WebViewClient as a browser would hand it.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? redirect : null);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request));
        await(() -> group(launcher).getChildCount() == 3);

        assertEquals("Hero", ((TextView) launcher.findViewById(CLIENT)).getText().toString());
        assertEquals("hero@portal", AppEnvironment.getConfigStore(launcher).getRaw("settings.client.id"));
        assertEquals("Hero", AppEnvironment.getConfigStore(launcher).getRaw("settings.client.nickname"));
        assertNull(SlotLayout.subtitleText);
        assertEquals(redirect.getQueryParameter("token"), SlotLayout.fontName);
        // Closed, the launcher is back: a tap at the Menu button's place opens its menu again.
        int[] at = new int[2];
        button.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            launcher.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(menu, ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void leaderboardJoinsTheNewAccountAndOpensWithItsToken() throws Exception {
        WebView web = leaderboard(launch());
        assertEquals(portal.getBaseUrl() + "dungeon/a/leader-board", shadowOf(web).getLastLoadedUrl());
        String token = shadowOf(web).getLastAdditionalHttpHeaders().get("X-Auth-Token");
        assertEquals("true", post("member/api/logined", token, ""));
    }

    @Test
    public void storedAccountIsLoadedAndUsedAfterRestart() throws Exception {
        TearsLauncherActivity first = launch();
        String token = shadowOf(leaderboard(first)).getLastAdditionalHttpHeaders().get("X-Auth-Token");
        CharSequence nickname = ((TextView) first.findViewById(CLIENT)).getText();
        restart();
        TearsLauncherActivity again = launch();
        assertEquals(nickname.toString(), ((TextView) again.findViewById(CLIENT)).getText().toString());
        assertEquals(token, shadowOf(leaderboard(again)).getLastAdditionalHttpHeaders().get("X-Auth-Token"));
    }

    @Test
    public void refusedLoginOpensTheLeaderboardWithoutToken() throws Exception {
        post("member/api/join", null, "{\"email\":\"taken@portal\",\"password\":\"right\",\"nickname\":\"Other\"}");
        TearsLauncherActivity launcher = launch();
        SlotLayout.titleText = "taken@portal";
        SlotLayout.subtitleText = "wrong";
        // The login is refused and so is the join (the email is taken): no token, the account is kept.
        WebView web = leaderboard(launcher);
        assertEquals(portal.getBaseUrl() + "dungeon/a/leader-board", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("X-Auth-Token"));
        assertNull(SlotLayout.fontName);
        assertEquals("taken@portal", SlotLayout.titleText);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = Matrix4Natives.class)
    public void gameEndingOnFloorThreeRegistersTheExploreShowsTheLeaderboardAndExits() throws Exception {
        TearsStart start = new TearsStart();
        start.run(500);
        DungeonScreen screen = (DungeonScreen) start.game.getCurrentScreen();
        // Down two floors (what a floor gate runs): floor index 2.
        screen.goToNextFloor();
        screen.goToNextFloor();
        // The game ends by ending the process: System.exit is refused here so the test JVM lives on.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // What the game-over dialogue's button runs (DungeonTurnLoop.returnToTitle).
            start.game.getMessenger().endGame();
            await(start.main::hasOverlay);
            ViewGroup overlay = (ViewGroup) group(start.main).getChildAt(1);
            WebView web = (WebView) overlay.getChildAt(0);
            // The browser's part: the page the view was given, with its header, shows this account on floor 3.
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            page.setRequestProperty("X-Auth-Token", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Auth-Token"));
            assertTrue(IoUtils.readString(page.getInputStream(), "UTF-8")
                    .contains("<tr class=\"me\"><td>1</td><td>" + SlotLayout.hintText + "</td><td>3</td>"));
            // Its close button exits.
            assertEquals("exit 0", assertThrows(SecurityException.class, overlay.getChildAt(1)::performClick).getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(start.main.isFinishing());
    }

    /** What a new process has: no account in memory, no settings store opened (the next test has another files dir). */
    private static void restart() throws Exception {
        SlotLayout.titleText = SlotLayout.subtitleText = SlotLayout.hintText = SlotLayout.fontName = null;
        Field store = AppEnvironment.class.getDeclaredField("configStore");
        store.setAccessible(true);
        store.set(null, null);
    }

    private static TearsLauncherActivity launch() throws Exception {
        TearsLauncherActivity launcher = Robolectric.buildActivity(TearsLauncherActivity.class).setup().get();
        awaitProgress();
        return launcher;
    }

    private static WebView leaderboard(Activity launcher) throws Exception {
        pick(launcher, R.string.leader_board);
        awaitProgress();
        return panelContent(launcher);
    }

    /** Taps the system button and the popup item with that label. */
    private static void pick(Activity launcher, int label) {
        launcher.findViewById(com.lantafen.dungeon.jeon.app.R.id.btnSystem).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(launcher.getString(label))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            }
        }
    }

    /** The activity's root view. */
    private static ViewGroup group(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The content of the close panel on top of the launcher. */
    private static WebView panelContent(Activity launcher) {
        ViewGroup group = group(launcher);
        return (WebView) ((ViewGroup) group.getChildAt(group.getChildCount() - 1)).getChildAt(0);
    }

    private static void awaitProgress() throws InterruptedException {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lets background threads run and the main looper take what they post, until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue(done.getAsBoolean());
    }

    /** Plays the browser on the join page: fetches it, submits its form, returns the redirect. */
    private static Uri submitJoinForm(String page, String email, String password, String nickname) throws Exception {
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"redirect\" value=\"([^\"]*)\"")
                .matcher(IoUtils.readString(new URL(page).openStream(), "UTF-8"));
        assertTrue(form.find());
        HttpURLConnection con = (HttpURLConnection) new URL(new URL(page), form.group(1)).openConnection();
        con.setInstanceFollowRedirects(false);
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&nickname=" + URLEncoder.encode(nickname, "UTF-8") + "&redirect=" + URLEncoder.encode(form.group(2), "UTF-8")).getBytes("UTF-8"));
        assertEquals(302, con.getResponseCode());
        return Uri.parse(con.getHeaderField("Location"));
    }

    /** A call to the portal from elsewhere (another player, or a check of what it knows). */
    private String post(String path, String token, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(portal.getBaseUrl() + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        if (token != null) con.setRequestProperty("X-Auth-Token", token);
        con.getOutputStream().write(json.getBytes("UTF-8"));
        return IoUtils.readString(con.getInputStream(), "UTF-8");
    }
}
