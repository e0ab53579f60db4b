package com.briroria.tears.core;

import com.lantafen.dungeon.obj.player.StatusCatalog;

/** 게임 시간 관리 */
public class GameClock {

    /** 누적 경과 시간 */
    private long elapsedTime;

    private StatusCatalog inventory = new StatusCatalog();

    public StatusCatalog getInventory() {
        return inventory;
    }

    /**
     * 게임 시간 추가 (상한 초과 시 상한으로 고정)
     *
     * @param deltaMs 추가할 시간
     */
    public void advanceTime(long deltaMs) {
        // The check subtracts from maxTime instead of adding to elapsedTime. With maxTime at
        // Long.MAX_VALUE, elapsedTime + deltaMs could overflow.
        if (SlotLayout.maxTime - deltaMs < this.elapsedTime) {
            this.elapsedTime = SlotLayout.maxTime;
        } else {
            this.elapsedTime += deltaMs;
        }
    }

}
