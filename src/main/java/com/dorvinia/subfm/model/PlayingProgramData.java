package com.dorvinia.subfm.model;

/** Passed to the player listeners when the playing program changes. */
public class PlayingProgramData {
}
