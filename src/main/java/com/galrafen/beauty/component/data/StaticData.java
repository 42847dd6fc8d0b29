/*
 * Holds one shared pool of five threads for background work.
 */
package com.galrafen.beauty.component.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StaticData {

    public static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(5);
}
