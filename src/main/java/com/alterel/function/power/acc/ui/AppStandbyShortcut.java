package com.alterel.function.power.acc.ui;

/**
 * 桌面快捷入口
 * 
 */
public class AppStandbyShortcut extends OnetapStandbyActivity {

}
