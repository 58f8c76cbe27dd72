/*
 * Callback Unity implements to receive real-time room and message events.
 */
package com.google.service;

/**
 * 实时对战监听, 由Unity实现
 */
public interface IRealTimeMessageListener {

    void onGameEvent(String method, String data);
}
