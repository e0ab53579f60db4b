package com.briroria.tears.core;

import com.lantafen.geometry.FloatRect;

/**
 * 동적 타일 슬롯 레이아웃 설정.
 * 런타임에 위치/크기를 변경 가능하도록 정적 필드로 관리.
 */
public class SlotLayout {

    /**
     * Duration in milliseconds; 3000 is three seconds.
     */
    public static long defaultDurationMs = 3000;

    public static String titleText;
    public static String subtitleText;
    public static String hintText;
    public static String fontName;

    public static boolean debugEnabled;

    //============================================================
    // 슬롯/레이아웃 설정
    //============================================================

    public static int padding = 16;
    /** 레이아웃 모드 (1 또는 2) */
    public static int layoutMode = 1;

    /** 누적 게임 시간 상한 */
    public static long maxTime = Long.MAX_VALUE;

    public static int overlayColor = 0xFFAA33A8;
    /** 최대 강화 횟수 */
    public static int maxEnhanceLevel = 400;

    //============================================================
    // 레이아웃별 크기/여백
    //============================================================

    public static int panelWidth = 152;
    public static float textSize = 15f;
    /** 가장자리 여백 */
    public static float margin;
    /** 보조 슬롯 크기 */
    public static float spacing;
    public static float marginLeft;
    /** UI 스케일 (1.0 = 원본) */
    public static float uiScale;
    public static float columnSpacing;
    public static float rowSpacing;
    public static float frameWidth;
    public static float panelHeight;
    /** 타일 슬롯 크기 */
    public static float iconSize;

    public static float offsetX;
    public static float offsetY;
    public static float insetX;
    public static float insetY;
    /** 이펙트 슬롯 크기 */
    public static float cellSize;
    /** 이펙트 슬롯 시작 Y */
    public static float originY;
    public static float slotWidth;
    public static float slotHeight;

    /**
     * 스케일 적용된 값 반환
     */
    public static float scaleValue(float base) {
        // Values pass through unchanged only when uiScale is exactly 1. Otherwise the method
        // returns base * uiScale + 0.5 with no truncation, so base 10 at scale 1.5 gives 15.5.
        return uiScale != 1f ? (base * uiScale + 0.5f) : base;
    }

    //============================================================
    // 슬롯 위치 계산
    //============================================================

    /**
     * 타일 슬롯 영역 조회
     * @param screenWidth 화면 폭
     * @param screenHeight 화면 높이
     * @return 슬롯 영역
     */
    public static FloatRect slotRect(int screenWidth, int screenHeight) {
        // Only modes 1 and 2 are handled. Any other layoutMode returns null, and so do the action,
        // item and skill button rect methods.
        switch (SlotLayout.layoutMode) {
            case 1:
                // Mode 1 places an iconSize square in the bottom-left corner, inset by margin on
                // both sides. With height 800, margin 16 and icon 64, it spans top 720 to bottom
                // 784.
                float bottom = screenHeight;
                return new FloatRect(
                        SlotLayout.margin,
                        bottom - SlotLayout.margin - SlotLayout.iconSize,
                        SlotLayout.margin + SlotLayout.iconSize,
                        bottom - SlotLayout.margin
                );
            case 2:
                // Mode 2 centers the slot horizontally, with its bottom edge half an icon above
                // the screen edge. screenWidth / 2 is integer division: width 1081 gives 540, so
                // with icon 64 the left edge is 508 and the bottom is height - 32.
                float left = screenWidth / 2 - SlotLayout.iconSize / 2;
                float top = screenHeight - (SlotLayout.iconSize / 2);
                return new FloatRect(
                        left,
                        top - SlotLayout.iconSize,
                        left + SlotLayout.iconSize,
                        top
                );
        }
        return null;
    }

    /**
     * 이펙트 슬롯 영역 조회
     * @param screenWidth 화면 폭
     * @param screenHeight 화면 높이
     * @param index 슬롯 인덱스
     * @return 슬롯 영역
     */
    public static FloatRect effectRect(int screenWidth, int screenHeight, int index) {
        // Slots stack downward along the right edge, starting at originY + margin, one cellSize
        // plus margin apart. With originY 0, margin 8 and cell 40, index 0 spans 8..48 and index 2
        // spans 104..144.
        float right = screenWidth - margin;
        float top = originY + margin;

        return new FloatRect(
                right - cellSize,
                top + (margin + cellSize) * index,
                right,
                top + cellSize + (margin + cellSize) * index
        );
    }

    /**
     * 아이템 버튼 영역 조회
     * @param screenWidth 화면 폭
     * @param screenHeight 화면 높이
     * @return 아이템 버튼 영역
     */
    public static FloatRect itemButtonRect(int screenWidth, int screenHeight) {
        switch (SlotLayout.layoutMode) {
            case 1:
                // Mode 1 works on a copy of the action square. The copy moves left by a third of
                // its width and up by its full height plus margin.
                FloatRect copy = new FloatRect(SlotLayout.actionButtonRect(screenWidth, screenHeight));
                copy.offset(0 - copy.width() / 3, 0 - copy.height() - SlotLayout.margin);
                return copy;
            case 2:
                // Mode 2 reuses the fresh rect from slotRect. offsetTo only positions it, so right
                // and bottom are reset afterwards. The result is a spacing-sized square left of
                // the slot, a margin below its center.
                copy = SlotLayout.slotRect(screenWidth, screenHeight);
                copy.offsetTo(
                        copy.left - SlotLayout.margin - SlotLayout.spacing,
                        copy.centerY() + (SlotLayout.spacing / 2) + SlotLayout.margin
                );
                copy.right = copy.left + SlotLayout.spacing;
                copy.bottom = copy.top + SlotLayout.spacing;
                return copy;
        }
        return null;
    }

    /**
     * 스킬 버튼 영역 조회
     * @param screenWidth 화면 폭
     * @param screenHeight 화면 높이
     * @return 스킬 버튼 영역
     */
    public static FloatRect skillButtonRect(int screenWidth, int screenHeight) {
        switch (SlotLayout.layoutMode) {
            case 1:
                // Mode 1 moves the copy left by its width plus margin and up by a third of its
                // height.
                FloatRect copy = new FloatRect(SlotLayout.actionButtonRect(screenWidth, screenHeight));
                copy.offset(0 - copy.width() - SlotLayout.margin, 0 - copy.height() / 3);
                return copy;
            case 2:
                // Mode 2 resets right and bottom after offsetTo. The result is a spacing square
                // whose right edge matches the slot's, sitting margin above the slot's top.
                copy = SlotLayout.slotRect(screenWidth, screenHeight);
                copy.offsetTo(
                        copy.right - SlotLayout.spacing,
                        copy.top - SlotLayout.spacing - SlotLayout.margin
                );
                copy.right = copy.left + SlotLayout.spacing;
                copy.bottom = copy.top + SlotLayout.spacing;
                return copy;
        }
        return null;
    }

    /**
     * 액션 버튼 영역 조회
     * @param screenWidth 화면 폭
     * @param screenHeight 화면 높이
     * @return 액션 버튼 영역
     */
    public static FloatRect actionButtonRect(int screenWidth, int screenHeight) {
        switch (SlotLayout.layoutMode) {
            case 1:
                float x; // X 좌표
                float y; // Y 좌표

                // Mode 1 places a spacing square in the bottom-right corner, inset by margin.
                x = screenWidth - SlotLayout.spacing - SlotLayout.margin;
                y = screenHeight - SlotLayout.spacing - SlotLayout.margin;

                return new FloatRect(
                        x,
                        y,
                        x + SlotLayout.spacing,
                        y + SlotLayout.spacing
                );
            case 2:
                // Mode 2 places the square right of the slot, with its bottom edge at centerY -
                // spacing/2 - margin. As above, right and bottom must be set after offsetTo.
                FloatRect copy = SlotLayout.slotRect(screenWidth, screenHeight);
                copy.offsetTo(
                        copy.right,
                        copy.centerY() - (SlotLayout.spacing / 2) - SlotLayout.margin - SlotLayout.spacing
                );
                copy.right = copy.left + SlotLayout.spacing;
                copy.bottom = copy.top + SlotLayout.spacing;
                return copy;
        }
        return null;
    }
}
