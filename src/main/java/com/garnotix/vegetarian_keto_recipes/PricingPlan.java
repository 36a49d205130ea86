package com.garnotix.vegetarian_keto_recipes;

/**
 * Plans by the code stored under "current_plan" in global_settings; no stored code means FREE.
 */
public enum PricingPlan {
    FREE("free");

    private final String val;

    PricingPlan(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
