package com.briroria.tears.core;

import com.briroria.tears.engine.object.dungeon.DungeonScreen;

/**
 * 게임 변경 리스너 인터페이스.
 * 던전 진입 시 호출되는 콜백.
 */
public interface DungeonListener {

    /**
     * 던전 진입 시 호출됨
     *
     * @param dungeon   새 던전
     * @param floorIndex 층 인덱스
     */
    void onDungeonChanged(DungeonScreen dungeon, int floorIndex);
}
