/*
 * Sets up one game session and connects it to the engine, the UI and the dungeon package. The
 * constructor builds the painter bridge, messenger, item factory and event objects, points the
 * static DungeonHooks callbacks at this instance and stores it as the singleton. initialize must
 * then run once to create the player, hero party and starting gear, since many methods read the
 * player or party without a null check. Menu, inventory and equipment methods build entries whose
 * lambdas capture the player and item, so equip, discard, use and enhance run only when the UI
 * invokes them.
 */
package com.briroria.tears.core;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.DamageText;
import com.lantafen.dungeon.effect.FlashEffect;
import com.lantafen.dungeon.c.ItemFactory;
import com.lantafen.dungeon.obj.Party;
import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.dungeon.obj.item.ConsumableItem;
import com.lantafen.dungeon.obj.item.EquippableItem;
import com.lantafen.dungeon.obj.item.Inventory;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.item.NamedList;
import com.lantafen.dungeon.obj.item.protector.Protector;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.b.ConsumableItemEntry;
import com.lantafen.dungeon.b.EquipItem;
import com.lantafen.dungeon.model.GameState;
import com.lantafen.function.Supplier;
import com.lantafen.gdx.Messages;
import com.lantafen.geometry.FloatRect;
import com.lantafen.tool.ValueChecks;
import com.lantafen.ui.Callback;
import com.lantafen.menu.Menu;
import com.lantafen.menu.ActionItem;
import com.briroria.tears.core.event.EventDirecting;
import com.briroria.tears.core.event.Events;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.turn.DungeonTurnLoop;
import com.briroria.tears.engine.ImageSource;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.render.ObjectPainter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Extends GameClock, so elapsed game time and its StatusCatalog live on the same object as the
 * session state.
 */
public class GameController extends GameClock {

    //============================================================
    // Singleton
    //============================================================

    private static GameController instance;

    /**
     * A plain cast for callers that hold the controller as Object; any other runtime type throws
     * ClassCastException.
     */
    public static GameController asController(Object obj) {
        return (GameController) obj;
    }

    /**
     * Holds whichever controller was constructed last, and is null until a constructor finishes.
     */
    public static GameController getInstance() {
        return instance;
    }

    //============================================================
    // Core Components (엔진/UI 연결)
    //============================================================

    /** 리소스 로딩 엔진 */
    private ImageSource engine;

    /** 엔진 -> Controller 브릿지 */
    private ObjectPainter objectPainter;

    /** 메시지/다이얼로그 표시 */
    private CoreController messenger;


    /** 아이템 관리 */
    private ItemFactory itemFactory;

    /** 이벤트 관리 */
    private Events events;
    private EventDirecting eventDirector;

    //============================================================
    // Game State (게임 상태)
    //============================================================

    /** 현재 던전 화면 */
    private DungeonTurnLoop currentScreen;

    /**
     * A supplier rather than a DungeonApp, so getScreen asks for the current app on every call;
     * initialize fills it only while it is still null, so a second supplier never replaces the
     * first.
     */
    private Supplier<DungeonApp> screenRef;
    /**
     * player and heroParty stay null until initialize runs; getPlayerLevel, applyHeroNames,
     * getHeroes and the rect methods all read them.
     */
    private Player player;
    private Party heroParty;

    /** 게임 변경 리스너 */
    private DungeonListener listener;

    /** 뷰 영역 (0,0 기준) */
    private FloatRect viewRect;

    /** 초기화 완료 여부 */
    private boolean initialized;

    //============================================================
    // Constructor
    //============================================================

    /**
     * 게임 모델 생성자
     * @param engine 리소스 로딩 엔진
     */
    public GameController(ImageSource engine) {
        this.engine = engine;

        // 엔진 브릿지 초기화
        this.objectPainter = new ObjectPainter(this);

        // 메시지/다이얼로그 초기화
        this.messenger = new CoreController(this);


        // 아이템 시스템 초기화 (리소스 오픈 콜백 제공)
        this.itemFactory = new ItemFactory(pathFrom -> this.openResource(pathFrom));

        this.events = new Events();
        this.eventDirector = new EventDirecting(this);

        // DungeonHooks 설정 - 던전 패키지에서 게임 모델 사용
        DungeonHooks.lineConsumer = message -> showMessage(message);
        // The hooks are static, so they always follow the most recently constructed controller.
        // Each lambda reads fields only when called, so the level and party providers give usable
        // results only after initialize has created the player and party.
        DungeonHooks.levelProvider = () -> getPlayerLevel();
        DungeonHooks.partyProvider = () -> getHeroPartyRef();
        DungeonHooks.choicesConsumer = pair -> showItemList(pair);
        DungeonHooks.itemFactoryProvider = () -> getEnhancerProxy();
        DungeonHooks.floorClearedPredicate = (key, value) -> isFloorCleared(key, value);
        DungeonHooks.flagsProvider = () -> getEventHistory();
        DungeonHooks.currentDungeon = () -> getCurrentDungeon();

        // The singleton is published last, so getInstance still returns an earlier controller, or
        // null, while this constructor runs.
        GameController.instance = this;
    }

    /**
     * Boxes the equipment call as a Boolean so it can serve as an EquipItem button action;
     * unequipItem does the same and passes false as the third argument.
     */
    private static Boolean equipItem(Player player, EquippableItem item) {
        return player.getEquiped().equip(player, item);
    }

    private ItemFactory getEnhancerProxy() {
        return getItemFactory();
    }

    private static Boolean unequipItem(Player player, EquippableItem item) {
        return player.getEquiped().unequip(player, item, false);
    }

    /**
     * Percent fields are the float factors times 100, cut toward zero by the int cast: an attack
     * factor of 1.25 becomes 125, and 0.999 becomes 99. The attack field is filled only for Weapon
     * items and the defence field only for Protector items, with null otherwise. Effect text,
     * equipped state and the four actions are lambdas, so they are read when the UI asks, not when
     * the button is built.
     */
    private EquipItem createEquipButton(Player player, EquippableItem item) {
        return new EquipItem(
                item.getKnownName(),
                () -> describeEffects(item),
                () -> checkEquipped(player, item),
                item.getRarity(),
                item instanceof Weapon ? (int) (item.getAttackAdj() * 100f) : null,
                item instanceof Protector ? (int) (item.getDefenceAdj() * 100f) : null,
                (int) (item.getSolidity() * 100f),
                item.getDurability(),
                item.getDamaged(),
                () -> discardEquipment(player, item),
                () -> equipItem(player, item),
                () -> unequipItem(player, item),
                () -> enhanceItem(item, player)
        );
    }

    /**
     * Builds one description line per effect, each told which item it belongs to; when ValueChecks
     * reports no effects it returns an empty array rather than null.
     */
    private static String[] describeEffects(EquippableItem item) {
        List<Effect> effects = item.getEffects();
        if (ValueChecks.isNotEmpty(effects)) {
            String[] result = new String[effects.size()];
            for (int i = 0, j = effects.size(); i < j; i++) {
                result[i] = effects.get(i).describe(item);
            }
            return result;
        } else {
            return new String[0];
        }
    }

    /**
     * Serves as the close action for the status dialog in showStatus.
     */
    private static void doNothing() {
    }

    /**
     * The current DungeonTurnLoop is returned as a CoreDungeon; DungeonHooks.currentDungeon reads
     * it through this method.
     */
    private CoreDungeon getCurrentDungeon() {
        return this.getCurrentScreen();
    }

    private List buildEquipmentCategories(Player player) {
        // Groups equipment into weapons, armour, shields and trinkets, in that fixed order. A
        // category with no items is left out, so an empty inventory gives an empty list. Each
        // group is a Pair of a translated label and its list of EquipItem buttons.
        Function1 fnCreateEquipButton = (Function1<EquippableItem, EquipItem>) (EquippableItem item) -> this.createEquipButton(player, item);
        List lst = new ArrayList();
        Inventory equips = player.getItems();
        List lstOne = new ArrayList();
        NamedList src;
        if ((src = equips.getWeapons()).size() > 0) {
            for (int i = 0, j = src.size(); i < j; i++) {
                lstOne.add(fnCreateEquipButton.invoke(src.get(i)));
            }

            lst.add(new Pair(Messages.translate("무기"), lstOne));
        }

        // A new list for each category keeps the buttons of one category out of the next.
        lstOne = new ArrayList();
        if ((src = equips.getArmors()).size() > 0) {
            for (int i = 0, j = src.size(); i < j; i++) {
                lstOne.add(fnCreateEquipButton.invoke(src.get(i)));
            }

            lst.add(new Pair(Messages.translate("갑옷"), lstOne));
        }

        lstOne = new ArrayList();
        if ((src = equips.getShields()).size() > 0) {
            for (int i = 0, j = src.size(); i < j; i++) {
                lstOne.add(fnCreateEquipButton.invoke(src.get(i)));
            }

            lst.add(new Pair(Messages.translate("방패"), lstOne));
        }

        lstOne = new ArrayList();
        if ((src = equips.getTrinkets()).size() > 0) {
            for (int i = 0, j = src.size(); i < j; i++) {
                lstOne.add(fnCreateEquipButton.invoke(src.get(i)));
            }

            lst.add(new Pair(Messages.translate("장신구"), lstOne));
        }

        return lst;
    }

    private Party getHeroPartyRef() {
        return this.heroParty;
    }

    private InputStream openResource(String path) {
        return this.getEngine().openStream(path);
    }

    private Map getEventHistory() {
        return getEvents().getFlags();
    }

    /**
     * Same scheme as buildEquipmentCategories, with scrolls first and potions second, each skipped
     * when empty.
     */
    private List buildConsumableCategories(Player player) {
        Function1 fnCreateConsumableButton = (Function1<ConsumableItem, ConsumableItemEntry>) (ConsumableItem item) -> this.createConsumableButton(player, item);
        List lst = new ArrayList();
        Inventory equips = player.getItems();
        List lstOne = new ArrayList();
        NamedList src;
        if ((src = equips.getScrolls()).size() > 0) {
            for (int i = 0, j = src.size(); i < j; i++) {
                lstOne.add(fnCreateConsumableButton.invoke(src.get(i)));
            }

            lst.add(new Pair(Messages.translate("스크롤"), lstOne));
        }

        lstOne = new ArrayList();
        if ((src = equips.getPotions()).size() > 0) {
            for (int i = 0, j = src.size(); i < j; i++) {
                lstOne.add(fnCreateConsumableButton.invoke(src.get(i)));
            }

            lst.add(new Pair(Messages.translate("포션"), lstOne));
        }

        return lst;
    }

    /**
     * 화면 변경
     *
     * @param screen 변경할 DungeonTurnLoop
     */
    public void setCurrentScreen(DungeonTurnLoop screen) {
        // Setting the screen that is already current does nothing, so it is not stopped and
        // started again.
        if (this.currentScreen == screen) {
            // 동일 화면 재설정 시 무시
            return;
        }

        if (this.currentScreen != null) {
            // 이전 화면 정리
            this.currentScreen.onStop();
        }

        // The old screen stops before the new one starts. screen must not be null: onStart is
        // called on it after the old screen has already stopped.
        this.currentScreen = screen;
        this.currentScreen.onStart();
        // After the switch the app is asked to redraw; with no DungeonApp supplier this does
        // nothing.
        refreshScreen();
    }

    public void setListener(DungeonListener listener) {
        this.listener = listener;
    }

    private Integer getPlayerLevel() {
        return this.getPlayer().getLevel();
    }

    /**
     * Only the one listener stored by setListener is notified; with none set, entering a dungeon
     * has no effect here.
     */
    public void notifyDungeonEnter(DungeonScreen dungeon, int floorIndex) {
        if (this.listener != null) {
            this.listener.onDungeonChanged(dungeon, floorIndex);
        }
    }

    /**
     * The player list passed on holds only the player; a hero is built for each class in
     * heroClassNames, which may be null, as initialize passes it. This needs heroParty, so it works only once initialize has created
     * it.
     */
    public void applyHeroNames(List<String> heroClassNames) {
        List players = new ArrayList();
        players.add(this.player);
        this.heroParty.setMembers(players, heroClassNames);
    }

    /**
     * An equipped item is refused with a message and false; otherwise it is taken from the
     * inventory, the drop is announced, and the result is true.
     */
    private Boolean discardEquipment(Player player, EquippableItem item) {
        if (player.getEquiped().isEquipped(item)) {
            this.getMessenger().showMessage(Messages.translate("장비하고있는아이템은버릴수없습니다"));
            return false;
        } else {
            player.getItems().remove(item);
            this.getMessenger().showMessage(Messages.translateFormat("{0}를버렸습니다", item.getKnownName()));
            return true;
        }
    }

    /**
     * 초기화 완료 여부
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    /** 게임 엔진 */
    public ImageSource getEngine() {
        return this.engine;
    }

    /** 엔진 브릿지 */
    public ObjectPainter getObjectPainter() {
        return this.objectPainter;
    }

    public ItemFactory getItemFactory() {
        return this.itemFactory;
    }

    /** 메시지 관리자 */
    public CoreController getMessenger() {
        return this.messenger;
    }

    /** 플레이어 */
    public Player getPlayer() {
        return this.player;
    }

    /** 이벤트 관리자 */
    public Events getEvents() {
        return this.events;
    }

    /** 현재 화면 */
    public DungeonTurnLoop getCurrentScreen() {
        return this.currentScreen;
    }

    /** 플레이어가 있는 장소 */
    public CoreDungeon getCurrentPlace() {
        // Null before initialize has created the player; otherwise the player's own place, which
        // may itself be null.
        if (this.player == null) {
            return null;
        }
        return this.player.getPlace();
    }

    /** 이벤트 디렉터 */
    public EventDirecting getEventDirector() {
        return this.eventDirector;
    }

    //============================================================
    // Convenience Action Methods (편의 메서드)
    //============================================================

    /**
     * 아이템 메뉴 다이얼로그 표시
     */
    public void showItemMenu() {
        // The player is captured at call time, and the two builders are handed over as suppliers,
        // so the category lists are built only when the screen asks for them.
        Player currentPlayer = this.player;

        this.getScreen().queueInventory(
                () -> buildConsumableCategories(currentPlayer),
                () -> buildEquipmentCategories(currentPlayer)
        );
    }

    /**
     * 메시지 표시
     */
    private void showMessage(String message) {
        this.getMessenger().showMessage(message);
    }

    /**
     * 아이템 선택 다이얼로그 표시
     */
    private void showItemList(Pair titleAndItems) {
        // The pair's first element must be the title String and its second the list of choices;
        // other shapes fail on the casts.
        this.getMessenger().showChoices((String) titleAndItems.getFirst(), (List) titleAndItems.getSecond());
    }

    private static String[] describeEffects(ConsumableItem item) {
        List<Effect> effects = item.getEffects();
        if (ValueChecks.isNotEmpty(effects)) {
            String[] result = new String[effects.size()];
            for (int i = 0, j = effects.size(); i < j; i++) {
                result[i] = effects.get(i).describe(item);
            }
            return result;
        } else {
            return new String[0];
        }
    }

    /**
     * Unlike discardEquipment there is no equipped check: the item is always removed and
     * announced, and true is returned.
     */
    private Boolean discardConsumable(Player player, ConsumableItem item) {
        player.getItems().remove(item);
        this.getMessenger().showMessage(Messages.translateFormat("{0}를버렸습니다", item.getKnownName()));
        return true;
    }

    /**
     * 스크롤 및 포션 사용
     */
    private static Boolean consumeItem(Player player, ConsumableItem item) {
        // Returns true whatever the consume call does, so the entry always reports success.
        player.consume(item);
        return true;
    }

    private ConsumableItemEntry createConsumableButton(Player player, ConsumableItem item) {
        return new ConsumableItemEntry(
                item.getKnownName(),
                () -> describeEffects(item),
                () -> discardConsumable(player, item),
                () -> consumeItem(player, item)
        );
    }

    /**
     * Enhancing is allowed only while the item's effect count is below both its rarity and
     * SlotLayout.maxEnhanceLevel. The cost grows by 5 for each effect already present: an item
     * with 2 effects and rarity 4 costs 5 * 3 = 15 buff time. If the player has at least that
     * much, it is deducted and one random effect is added; if not, the required amount is shown
     * and false is returned.
     */
    private Boolean enhanceItem(EquippableItem item, Player player) {
        int effectCount;
        long cost;
        if ((effectCount = item.getEffectCount()) < item.getRarity() &&
                effectCount < SlotLayout.maxEnhanceLevel) {
            cost = 5 * (effectCount + 1);
            if (player.getBuffTime() >= cost) {
                player.reduceBuffTime(cost);
                this.getItemFactory().addRandomEffects(item, 1);
                return true;
            } else {
                this.getMessenger().showMessage(Messages.translateFormat("이장비를강화하기위해서{0}에테르가필요합니다", cost));
                return false;
            }
        } else {
            this.getMessenger().showMessage(Messages.translate("이장비는더이상강화될수없습니다"));
            return false;
        }
    }

    /**
     * Delegates to Events; DungeonHooks.floorClearedPredicate reads cleared floors through this
     * method.
     */
    private Boolean isFloorCleared(String dungeonId, Integer floorIndex) {
        return this.getEvents().isFloorCleared(dungeonId, floorIndex);
    }

    private static Boolean checkEquipped(Player player, EquippableItem item) {
        return player.getEquiped().isEquipped(item);
    }

    private void showScreen(DungeonApp app) {
        // A DungeonScreen as current screen brings back the default main view; any other screen
        // gets postLogic with a null argument.
        if (this.currentScreen instanceof DungeonScreen) {
            app.queueDefaultMain();
        } else {
            app.postLogic(null);
        }
    }

    /** 이펙트 슬롯 0번 영역 */
    public FloatRect getControllerChangeRect(int screenWidth, int screenHeight) {
        // Effect slots stack downward from originY plus margin, one cell plus one margin apart.
        // With margin 10, cellSize 40 and originY 0, slot 0 spans y 10 to 50 and slot 2 spans 110
        // to 150, right-aligned at screenWidth - 10. Slot 0 is this rect, slot 1 the status rect,
        // and slots 2 and 3 the stat and skill point rects.
        return SlotLayout.effectRect(screenWidth, screenHeight, 0);
    }

    public void resize(float width, float height) {
        // The view rect always starts at the origin; the new size is also passed to the place the
        // player is in, if there is one.
        this.viewRect = new FloatRect(0.0f, 0.0f, width, height);
        if (this.player != null) {
            CoreDungeon place = this.player.getPlace();
            if (place != null) {
                place.update(width, height);
            }
        }
    }

    /** 게임 초기화 (최초 1회만 수행) */
    public void initialize(Supplier<DungeonApp> screen) {
        // Guarded by the initialized flag, so later calls return at once and keep the first
        // player, party and inventory.
        if (this.initialized) {
            return;
        }

        this.player = new Player();
        this.heroParty = new Party();

        // 초기 멤버 구성
        this.applyHeroNames(null);

        if (this.screenRef == null) {
            this.screenRef = screen;
        }

        // Each starting piece of gear is added to the inventory before it is equipped, and is cast
        // to EquippableItem, so these names must give equippable items.
        EquippableItem armor = (EquippableItem) this.itemFactory.createItem("약한가죽갑옷");
        player.gainItem(armor);
        player.getEquiped().equip(player, armor);

        EquippableItem shield = (EquippableItem) this.itemFactory.createItem("약한나무방패");
        player.gainItem(shield);
        player.getEquiped().equip(player, shield);

        EquippableItem sword = (EquippableItem) this.itemFactory.createItem("저급롱소드");
        player.gainItem(sword);
        player.getEquiped().equip(player, sword);

        // The two consumables are identified before the player gets them.
        player.gainItem(this.itemFactory.createItem("축복스크롤").identify());
        player.gainItem(this.itemFactory.createItem("해독포션").identify());

        // The starting dungeon is built with this controller and given floor 0 as its pending
        // floor; initialized is set only after all of these steps.
        DungeonScreen initDungeon = new DungeonScreen("dungeon_of_sorrow", this);
        initDungeon.setPendingFloor(0);
        this.initialized = true;
    }

    public FloatRect getStatusRect(int screenWidth, int screenHeight) {
        return SlotLayout.effectRect(screenWidth, screenHeight, 1);
    }

    public void dropItems(final List<Item> items) {
        // Null or empty lists, as ValueChecks sees them, return at once without opening the
        // picker.
        if (ValueChecks.isEmpty(items)) {
            return;
        }

        // The picker gets an array taken before any pick is made. Each picked item is added to the
        // player and removed from the caller's list, so the list ends up holding only the items
        // left behind.
        messenger.pickItems(items.toArray(), true, new Callback<Object, Object>() {
            @Override
            public void onResult(Object pickedObj) {
                Item picked = (Item) pickedObj;
                player.gainItem(picked);
                items.remove(picked);
            }
        });
    }

    /**
     * Null while the stat points are 0 or below; otherwise this is effect slot 2.
     */
    public FloatRect getStatusUpRect(int screenWidth, int screenHeight) {
        if (player.getStatPoints() > 0) {
            return SlotLayout.effectRect(screenWidth, screenHeight, 2);
        } else {
            return null;
        }
    }

    public DungeonApp getScreen() {
        // Null when initialize has not stored a supplier; otherwise whatever the supplier returns
        // at this moment.
        return this.screenRef == null ? null : this.screenRef.get();
    }

    /**
     * Hidden with no skill points. It takes slot 3 when the stat point rect holds slot 2, otherwise slot
     * 2, so no empty slot is left between them.
     */
    public FloatRect getSkillUpRect(int screenWidth, int screenHeight) {
        if (player.getSkillPoints() < 1) {
            return null;
        } else {
            return SlotLayout.effectRect(screenWidth, screenHeight, player.getStatPoints() > 0 ? 3 : 2);
        }
    }

    public List<Hero> getHeroes() {
        return this.heroParty.getHeroes();
    }

    public FloatRect getViewRect() {
        if (this.viewRect == null) {
            return null;
        }

        // A new FloatRect is built from the stored one on each call; null until resize has run
        // once.
        return new FloatRect(viewRect);
    }

    public void refreshScreen() {
        DungeonApp screen = this.getScreen();
        if (screen != null) {
            // The redraw goes through runOrDefer, so the DungeonApp decides when showScreen runs.
            screen.runOrDefer(() -> showScreen(screen));
        }
    }

    /** 플레이어 상태 표시 */
    public void showStatus() {
        // Name and title are fixed translated strings. Float stats such as speed, hit points and
        // attack are cast to int, cutting off fractions, so 12.9 hit points show as 12.
        GameState status = new GameState(Messages.translate("애쉬"), Messages.translate("모험자"), this.getPlayer().getLevel(), player.getBuffTime(), player.getExperience(), player.getStrength(), player.getStamina(), player.getAgility(), player.getDodge(), player.getIntelligence(), (int) player.getSpeed(), player.getLuck(), (int) player.getHitPoint(), (int) player.getMaxHitPoint(), (int) player.getMagicPoint(), (int) player.getMaxMagicPoint(), (int) player.getMagicPointRecovery(), (int) player.getAttackPoint(), (int) player.getDefencePoint());
        getScreen().queueDialog(status, null, () -> doNothing());
    }

    public List<Menu> buildMenuGroups() {
        List<Menu> lst = new ArrayList<>();
        CoreDungeon place = this.getPlayer().getPlace();
        boolean isDungeon = place instanceof DungeonScreen;
        // In the place named dungeon_small_cave the action menu is not built at all, so only the
        // main menu is returned.
        boolean rootDungeon = isDungeon && "dungeon_small_cave".equals(((DungeonScreen) place).getName());
        if (!rootDungeon) {
            Menu menuOne = new Menu(Messages.translate("동작"));
            if (isDungeon) {
                menuOne.addItem(new ActionItem(
                        Messages.translate("캠핑"),
                        new Runnable() {
                            @Override
                            public void run() {
                                // Camping is refused while the floor still has monsters.
                                if (((DungeonScreen) place).getFloor().hasMonsters()) {
                                    DungeonHooks.lineConsumer.accept(Messages.translate("주변에적이있어서캠핑할수없습니다"));
                                    return;
                                }

                                Player currentPlayer = GameController.this.getPlayer();
                                // The rest message is shown by the second runnable given to the
                                // 3000 ms flash effect, which the place receives as a pending
                                // effect.
                                place.addPendingEffect(
                                        new FlashEffect(0xFF000000, 3000L, new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                currentPlayer.getPlace().addEffect(
                                                        new DamageText(currentPlayer, Messages.translate("피로가좀풀리는군"), 255, 255, 255, false, false, false)
                                                );
                                            }
                                        })
                                );
                                // Energy is restored at once, without waiting for the flash to
                                // finish.
                                currentPlayer.cureEnergy();
                            }
                        }
                ));
                // The send-companions-back action is offered only while at least one hero has hit
                // points above 0.
                boolean anyHeroAlive = false;
                for (Hero hero : this.getHeroes()) {
                    if (hero.getHitPoint() > 0) {
                        anyHeroAlive = true;
                        break;
                    }
                }

                if (anyHeroAlive) {
                    menuOne.addItem(new ActionItem(
                            Messages.translate("동료돌려보내기"),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Each living hero is set to 0 hit points; heroes already at 0
                                    // or below are left unchanged.
                                    for (Hero hero : GameController.this.getHeroes()) {
                                        if (hero.getHitPoint() > 0) {
                                            hero.setHitPoint(0.0f);
                                        }
                                    }
                                }
                            }
                    ));
                }
            }

            // Outside a dungeon no action is added, so the empty action menu is dropped and only
            // the main menu remains.
            if (menuOne.getItemCount() > 0) {
                lst.add(menuOne);
            }
        }

        // The main menu is always present, with the item and status entries in that order.
        Menu menuOne = new Menu(Messages.translate("메뉴"));
        menuOne.addItem(new ActionItem(
                Messages.translate("아이템"),
                new Runnable() {
                    @Override
                    public void run() {
                        GameController.this.showItemMenu();
                    }
                }
        ));
        menuOne.addItem(new ActionItem(
                Messages.translate("상태"),
                new Runnable() {
                    @Override
                    public void run() {
                        GameController.this.showStatus();
                    }
                }
        ));
        lst.add(menuOne);
        return lst;
    }

}
