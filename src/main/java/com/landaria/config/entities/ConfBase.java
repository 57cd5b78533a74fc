package com.landaria.config.entities;

/**
 * A section of the app configuration; AppConfig runs validateFields once gson has filled it.
 */
public abstract class ConfBase {
    /**
     * Replaces missing or invalid values in place. Called once per section, after parsing.
     */
    public abstract void validateFields();
}
