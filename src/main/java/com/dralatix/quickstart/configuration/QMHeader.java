package com.dralatix.quickstart.configuration;

/**
 * The configured header of a screen, passed to the menu visibility hook.
 */
public class QMHeader {
}
