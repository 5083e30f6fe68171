/*
 * Static state shared across the whole process: task and file collections, plus settings flags
 * that default to true. The maps are ConcurrentHashMap; the lists are plain ArrayLists with no
 * locking.
 */
package com.example.zerocloud.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppState {

	public static List pendingTasks = new ArrayList();
	public static List completedTasks = new ArrayList();
	public static Map taskById = new ConcurrentHashMap();
	public static Map fileById = new ConcurrentHashMap();

	public static boolean autoStart = true;
	public static boolean notifyEnabled = true;
	public static boolean wifiOnly = true;

}
