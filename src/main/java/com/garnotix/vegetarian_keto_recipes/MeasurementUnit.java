/*
 * Unit systems, whose names are the values stored and compared.
 */
package com.garnotix.vegetarian_keto_recipes;

public enum MeasurementUnit {
    METRIC, IMPERIAL
}
