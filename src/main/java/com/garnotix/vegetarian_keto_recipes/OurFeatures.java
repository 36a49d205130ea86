/*
 * Shows a fixed HTML list of app features in a WebView under a toolbar with a close icon. onCreate
 * builds the page by inlining getCss() into getHtml(), encodes it as base64 and hands it to the
 * WebView. The toolbar's navigation tap goes through onBackPressed, so closing behaves like the
 * system back key. Each resume logs a screen view under "Our features". Nothing on the page reads
 * the recipe data or the user's plan; the PRO labels are plain text.
 */
package com.garnotix.vegetarian_keto_recipes;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class OurFeatures extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.screenView(this, getClass().getName(), "Our features");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_features);

        final Toolbar toolbar = findViewById(R.id.our_features_toolbar);
        // The close icon replaces the default up arrow, and the listener set below decides what a
        // tap on it does.
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Our Features");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView webView = findViewById(R.id.our_features_content);
        // Base64 means characters such as the '#' in the CSS colours are not read as URL syntax by
        // loadData; NO_PADDING leaves off the trailing '=' characters.
        String encodedContent = Base64.encodeToString(getHtml().getBytes(), Base64.NO_PADDING);

        webView.loadData(encodedContent, "text/html", "base64");
    }

    /**
     * Special characters are written as entities (&amp;, &deg;), which keeps the text plain ASCII
     * so getBytes() gives the same bytes under any default charset.
     */
    protected String getHtml() {
        // The whole page is one static string, with the stylesheet from getCss() placed inside the
        // head; both methods are protected, so a subclass can change the content or styling
        // without touching onCreate.
        String html = "<!DOCTYPE html><html><head><style>" + getCss() + "</style></head>" +
                "<body>" +
                "<h3>Explore our features:</h3>" +
                "<h2>Recipes</h2>" +
                "<p>- <strong>Hundreds of keto &amp; low carb recipes</strong> | all <strong>soy-free</strong></p>" +
                "<p>- View <strong>net carbs, protein, fat &amp; calories</strong> per recipe serving</p>" +
                "<p>- View <strong>detailed nutritional facts</strong> per recipe serving (PRO feature)</p>" +
                "<p>- Browse our recipes by <strong>meal type</strong></p>" +
                "<h2>Cooking</h2>" +
                "<p>- <strong>Set the number of servings</strong> you want to prepare</p>" +
                "<p>- Recipe ingredients <strong>automatically adjust</strong> to number of servings</p>" +
                "<p>- <strong>Strike-through recipe steps</strong></p>" +
                "<p>- View <strong>preparation &amp; cooking time</strong> per recipe</p>" +
                "<h2>Measurements</h2>" +
                "<p>- Select <strong>grams or oz</strong> for recipes ingredients</p>" +
                "<p>- <strong>Cooking measures</strong>, e.g. teaspoon, cup, small tomato etc, are all <strong>displayed in grams or oz too</strong></p>" +
                "<p>- <strong>Temperatures </strong>are displayed both in <strong>&deg;C &amp; &deg;F</strong></p>" +
                "<p>- <strong>Dimensions </strong>are displayed both in <strong>cm &amp; inches</strong></p>" +
                "<h2>Filtering</h2>" +
                "<p>- Filter &amp; view <strong>vegetarian keto recipes only</strong></p>" +
                "<p>- <strong>Exclude recipes </strong>containing <strong>allergens</strong>: lactose, eggs, gluten, nuts, peanuts, sesame, mustard &amp; celery</p>" +
                "<p>- <strong>Exclude recipes </strong>based on your <strong>food dislikes</strong> (PRO feature)</p>" +
                "<p>- <strong>Search</strong> functionality</p>" +
                "<h2>Organize</h2>" +
                "<p>- Create a<strong> list of your favourite recipes</strong></p>" +
                "<p>- <strong>Keep notes</strong> for each recipe</p>" +
                "<p>- Add <strong>recipe ingredients</strong> in your <strong>shopping list</strong></p>" +
                "<p>- Add <strong>own items in your shopping list</strong></p>" +
                "<p>- View shopping list <strong>per recipe </strong>&amp; <strong>in total</strong></p>" +
                "<p>- <strong>Share your shopping list</strong></p>" +
                "<h2>Extras</h2>" +
                "<p>- Access our app even if <strong>offline</strong></p>" +
                "<p>- Calculate keto macros with our <strong>keto calculator</strong></p>" +
                "<h2>More feature coming soon!</h2>" +
                "<p>- <strong>Nutrition facts per ingredient</strong></p>" +
                "<p>- <strong>Daily macros counter</strong></p>" +
                "<p>- And more!</p>" +
                "<h2>Support our app!</h2>" +
                "<p>- Purchase our PRO plan</p>" +
                "<p>- Share our app with your friends &amp; family</p>" +
                "<p>- Give us feedback</p>" +
                "</body></html>";

        return html;
    }

    /**
     * Grey body text on a light background, with green section headings spaced apart by their top
     * margin.
     */
    protected String getCss() {
        String css = "body { background-color: #f1f1f1; color: #666; } h2 { color: #499439; margin-top: 30px;}";

        return css;
    }
}
