/*
 * Logs one startup line on common initialization and holds the shared LOGGER that the client class
 * uses to report its errors.
 */
package com.example.daycounter;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DayCounter implements ModInitializer {
    public static final String MOD_ID = "daycounter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("DayCounter initialized.");
    }
}
