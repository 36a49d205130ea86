/*
 * Converts feet plus inches to centimetres (5 ft 10 in gives 152.4 + 25.4 = 177.8) and pounds to
 * kilograms by dividing by 2.2.
 */
package com.garnotix.vegetarian_keto_recipes;

public class UnitsConverter {

    public static double heightImperialToMetric(double feet, double inches){
        feet *= 30.48;
        inches *= 2.54;
        return feet + inches;
    }

    public static double weightImperialToMetric(double pounds){
        return pounds / 2.2;
    }
}
