/*
 * Declares four plain constants with no fields or methods.
 */
package com.alterel.function.junk.ui.fragment;

enum JunkStandardFragment$BTN_STATE {
    CANCEL,
    CLEAN,
    FINISH,
    CLEANING
}
