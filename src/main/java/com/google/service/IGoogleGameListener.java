/*
 * Callback interface Unity implements for game results: named JSON events, plus raw snapshot
 * contents with their metadata JSON.
 */
package com.google.service;

import com.google.android.gms.games.snapshot.SnapshotContents;

/**
 * 游戏监听, 由Unity实现
 * <p>
 * 每个结果都以事件名和JSON返回; 云保存的数据直接交给 onGetSnapshotData
 */
public interface IGoogleGameListener {

    void onGameEvent(String method, String data);

    void onGetSnapshotData(String metadata, SnapshotContents contents);
}
