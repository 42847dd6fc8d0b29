/*
 * Empty marker event that carries no data beyond its type.
 */
package com.galrafen.beauty.event;

/**
 * 退出activity事件
 */
public class RunAppAfterLastActFinished {

    public RunAppAfterLastActFinished() {
    }
}
