package com.lantafen.dungeon.obj.item;

import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.dungeon.obj.effect.PassiveEffect;
import com.lantafen.gdx.Messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The identified flag belongs to each instance. The known flag is shared through the origin chain,
 * so identifying one copy marks every item with the same origin as known.
 */
public abstract class Item implements Serializable {

    /**
     * 이벤트 타입의 아이템 값
     */
    public static String TYPE_EVENT = "event";

    /**
     * 지명 아이템 타입
     */
    public static String TYPE_NAMED = "named";

    /**
     * 일반 아이템 타입
     */
    public static String TYPE_NORMAL = "normal";

    private float solidity;

    /**
     * 아이템의 실제 이름
     */
    private String name;

    /**
     * 아이템의 희귀도
     */
    private int rarity;

    /**
     * 아이템의 사용레벨제한
     */
    private int levelLimit;

    /**
     * 아이템의 손상도
     */
    private int damaged;

    /**
     * 아이템의 효과 목록
     */
    private List<Effect> effects;

    /**
     * 아이템의 원본 아이템 
     */
    private Item origin;

    /**
     * 아이템의 축복등급
     */
    private int bless;

    /**
     * 아이템의 내구도
     */
    private int durability;

    /**
     * 아이템의 기본공격력 배율
     */
    private float attackAdj;

    /**
     * 아이템의 기본방어력 배율
     */
    private float defenceAdj;

    /**
     * 아이템의 가명
     */
    private String falseName;

    /**
     * 아이템의 감정 유무
     */
    private boolean identified;

    /**
     * 아이템의 아이템 타입
     */
    private String type;

    /**
     * 아이템의 직접 알려짐 유무 
     */
    private boolean known;

    /**
     * Starts with an empty effect list, so getEffects and getEffectCount never see null.
     */
    public Item() {
        super();
        this.effects = new ArrayList<>();
    }

    /**
     * 아이템에 효과를 등록
     *
     * 주의 : 
     * 
     * 패시브 효과 (PassiveEffect)인경우는 onGrant 가 즉시 호출되므로, 
     * 이펙트가 추가되는 시점이 중요함.
     *
     * @param effect 효과
     */
    public void addEffect(Effect effect) {
        // The effect is added before onGrant runs, so onGrant already finds it in the list. Adding
        // the same effect twice grants it twice.
        this.effects.add(effect);
        if (effect instanceof PassiveEffect) {
            PassiveEffect pe = (PassiveEffect) effect;
            pe.onGrant(this);
        }
    }

    /**
     * 아이템을 축복한다 (저주받은 아이템은 평범해진다)
     * @return 이 아이템
     */
    public Item bless() {
        // Moves one step toward blessed. Cursed becomes plain (0), plain becomes 1, and an item
        // already blessed keeps its value, even one above 1.
        if (isCursed()) {
            setBless(0);
            return this;
        }

        if (isBlessed()) {
            return this;
        }

        setBless(1);
        return this;
    }

    /**
     * 아이템을 저주한다 (축복받은 아이템은 평범해진다)
     * 
     * @return 이 아이템
     */
    public Item curse() {
        // Moves one step toward cursed. Blessed becomes plain (0), plain becomes -1, and an item
        // already cursed keeps its value.
        if (isBlessed()) {
            setBless(0);
            return this;
        }

        if (isCursed()) {
            return this;
        }

        setBless(-1);
        return this;
    }

    /**
     * 아이템을 잊는다
     * @return 이 아이템
     */
    public Item forget() {
        // Clears known on the origin when there is one, so every copy sharing that origin is
        // forgotten too.
        this.identified = false;
        this.setKnown(false);
        return this;
    }

    /**
     * Only the sign of bless counts. With attackAdj 2.0, a blessed item gives 2.2, a cursed one
     * gives 1.8 and a plain one gives 2.0.
     */
    public float getAttackAdj() {
        if (isBlessed()) {
            return this.attackAdj * 1.1f;
        }

        if (isCursed()) {
            return this.attackAdj * 0.9f;
        }

        return this.attackAdj;
    }

    public int getBless() {
        return this.bless;
    }

    public int getDamaged() {
        return this.damaged;
    }

    /**
     * Same rule as getAttackAdj. With defenceAdj 1.0, blessed gives 1.1 and cursed gives 0.9.
     */
    public float getDefenceAdj() {
        if (isBlessed()) {
            return this.defenceAdj * 1.1f;
        }

        if (isCursed()) {
            return this.defenceAdj * 0.9f;
        }

        return this.defenceAdj;
    }

    public int getDurability() {
        return this.durability;
    }

    public int getEffectCount() {
        return this.effects.size();
    }

    /**
     * 효과 목록을 반환
     * @return 효과들
     */
    public List<Effect> getEffects() {
        // Returns the live list, not a copy. Effects added through it skip onGrant.
        return this.effects;
    }

    public String getFalseName() {
        return falseName;
    }

    
    /**
     * 아이템 분류명 기본 명칭을 반환함
     * 
     * 예시 : 포션, 스크롤, 투구 ...
     * 
     * @return 분류명
     */
    public abstract String getKindName();

    /**
     * <p>
     * 아이템의 완전한 명칭을 반환함.
     *
     * 예시 : 아는 포션 미감정의 포션 축복받은 포션 ...
     * </p>
     * 
     * <p>
     * isIdentified 가 관련됨
     * </p>
     * 
     * @see com.lantafen.dungeon.obj.item.Item#isIdentified
     * 
     * @return 아이템명
     */
    public String getKnownName() {
        
        // While the kind is unknown, the false name is shown, so the real name stays hidden.
        String word = isKnown() ? this.getName() : this.getFalseName();
        
        String format;
        Object[] args;
        
        // Bless state is shown only when the kind is known and this instance is identified. A
        // known but unidentified item shows only as unidentified.
        if (isKnown()) {
            
            if (this.identified) {
                if (this.isCursed()) {
                    format = "저주받은{0}";
                    args = new Object[] { word };
                    
                } else if (isBlessed()) {
                    format = "축복받은{0}";
                    args = new Object[] { word };
                    
                } else {
                    format = "평범한{0}";
                    args = new Object[] { word };
                }
                
            } else {
                format = "감정되지않은{0}";
                args = new Object[] { word };
            }
            
        } else {
            
            format = "알려지지않은{0}";
            args = new Object[] { word };
        }

        return Messages.translateFormat(format, args);
    }

    public int getLevelLimit() {
        return this.levelLimit;
    }

    /**
     * 이름을 반환한다.
     * 
     * @return 아이템의 이름
     */
    public String getName() {
        return this.name;
    }

    /**
     * 아이템의 원본을 반환
     * @return 아이템의 원본 
     */
    public Item getOrigin() {
        return this.origin;
    }

    public int getRarity() {
        return this.rarity;
    }

    public float getSolidity() {
        return this.solidity;
    }

    public String getType() {
        return this.type;
    }

    /**
     * 아이템의 감정
     * @return 감정이 되어진 아이템 객체 (this값이 반환됨)
     */
    public Item identify() {
        // Sets known on the origin when there is one, so other items sharing it become known as
        // well.
        this.identified = true;
        this.setKnown(true);
        return this;
    }

    public boolean isBlessed() {
        return this.getBless() > 0;
    }

    public boolean isCursed() {
        return this.getBless() < 0;
    }

    public boolean isIdentified() {
        return this.identified;
    }
    
    /**
     * 
     * 해당 아이템의 종류가 알려진 여부를 판단 (원본이 있으면 원본을 따름)
     * 
     * @return 아이템의 알려진 여부
     */
    public boolean isKnown() {
        // Follows origin links until it reaches an item with no origin. The known flag of an item
        // that has an origin is never read.
        Item item = this.getOrigin();
        if (item == null) {
            return this.known;

        } else {
            return item.isKnown();
        }
    }

    public void setAttackAdj(float attackAdj) {
        this.attackAdj = attackAdj;
    }

    public void setBless(int bless) {
        this.bless = bless;
    }

    public void setDamaged(int damaged) {
        this.damaged = damaged;
    }

    public void setDefenceAdj(float defenceAdj) {
        this.defenceAdj = defenceAdj;
    }

    public void setDurability(int durability) {
        this.durability = durability;
    }

    public void setFalseName(String falseName) {
        this.falseName = falseName;
    }

    /**
     * 아이템의 종류가 알려진것으로 판단하는 상태를 변경함. (원본이 있으면 원본에 설정)
     * 
     * @param value 알려진여부
     */
    public void setKnown(boolean value) {
        // Writes only to the end of the origin chain, matching isKnown.
        Item item = this.getOrigin();
        if (item == null) {
            this.known = value;

        } else {
            item.setKnown(value);
        }
    }

    public void setLevelLimit(int levelLimit) {
        this.levelLimit = levelLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(Item origin) {
        this.origin = origin;
    }

    public void setRarity(int rarity) {
        this.rarity = rarity;
    }

    public void setSolidity(float solidity) {
        this.solidity = solidity;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return this.getKnownName();
    }
}
