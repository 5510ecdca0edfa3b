/*
 * Fills the category and source tables on first launch and then switches to MainActivity.
 * doInBackground runs seedSources off the main thread. seedSources checks the first-run preference
 * and, only when it is set, bulk-inserts four category rows and then a fixed list of source rows
 * through the content resolver. Each source row is built by one of four helpers that differ only
 * in the category number they store. onPostExecute then starts MainActivity and finishes the
 * launching activity, whether or not seeding ran.
 */
package app.seed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.diariospanama.R;
import com.shared.activities.MainActivity;
import com.shared.database.NewsContract;

import java.util.Vector;

import app.prefs.PrefsHelper;

/**
 * The String result type is only passed through to onPostExecute; doInBackground always returns
 * null.
 */
public class SourceSeeder extends AsyncTask<Void, Void, String> {

    /**
     * Must be an Activity, because onPostExecute casts it in order to finish it; it is also used
     * for strings, preferences and the content resolver.
     */
    private final Context context;

    public SourceSeeder(Context context){
        this.context = context;
    }

    /**
     * Does nothing on later runs; on first run it inserts the categories before the sources, so
     * the category rows are in place before any source row is written.
     */
    private void seedSources(){
        // Created outside the first-run check, so it stays empty when seeding is skipped.
        Vector<ContentValues> sources = new Vector<>();
        if(PrefsHelper.isFirstRun(context)){
            Vector<ContentValues> categories = new Vector<>();
            // Category names come from string resources, so their text follows the device locale;
            // the order of these four adds matches the numbers 1 to 4 that the source helpers
            // store.
            categories.add(this.buildCategoryValues(this.context.getString(R.string.c_newspapers)));
            categories.add(this.buildCategoryValues(this.context.getString(R.string.c_sports)));
            categories.add(this.buildCategoryValues(this.context.getString(R.string.c_magazines)));
            categories.add(this.buildCategoryValues(this.context.getString(R.string.c_national_international)));
            // Copied into an array because bulkInsert takes a ContentValues array.
            ContentValues[] catArray = new ContentValues[categories.size()];
            categories.toArray(catArray);
            // One bulkInsert call covers all four categories.
            context.getContentResolver().bulkInsert(
                    NewsContract.CategoryEntry.CONTENT_URI, catArray);

            /** Newspaper Source **/
            //1st Category: Newspapers
            sources.add(buildNewspaperValues("La Prensa", "https://www.prensa.com/", "prensa"));
            // Each source gets a display name, a site address that the feed adapter later opens as
            // the link, and an image name that the adapter resolves as a drawable; a name with no
            // matching drawable gets that row deleted when it is shown.
            sources.add(buildNewspaperValues("Panamá América",
                    "http://www.panamaamerica.com.pa/", "panamaamerica"));
            sources.add(buildNewspaperValues("Crítica", "https://www.critica.com.pa/", "critica"));
            sources.add(buildNewspaperValues("El Siglo", "http://elsiglo.com.pa/", "elsiglo"));
            sources.add(buildNewspaperValues("La Estrella de Panamá", "http://laestrella.com.pa/", "laestrella"));
            sources.add(buildNewspaperValues("Mi Diario", "https://www.midiario.com/", "midiario"));
            sources.add(buildNewspaperValues("Día a Día", "https://www.diaadia.com.pa/", "diaadia"));
            sources.add(buildNewspaperValues("Metro Libre", "https://www.metrolibre.com/", "metrolibre"));
            sources.add(buildNewspaperValues("Telemetro", "http://www.telemetro.com/", "telemetro"));
            sources.add(buildNewspaperValues("Panamá 24 horas", "http://www.panama24horas.com.pa/", "panama24horas"));
            sources.add(buildNewspaperValues("El Capital Financiero",
                    "https://elcapitalfinanciero.com/", "elcapitalfinanciero"));
            sources.add(buildNewspaperValues("Dinero Panamá",
                    "https://dineropanama.com/", "dineropanama"));
            sources.add(buildNewspaperValues("El Financiero Panamá",
                    "http://efpanama.com/", "efpanama"));
            sources.add(buildNewspaperValues("Panamá Informa",
                    "http://www.panamainforma.com/", "panamainforma"));
            sources.add(buildNewspaperValues("TVN",
                    "https://www.tvn-2.com/", "tvn"));
            sources.add(buildNewspaperValues("El Cuara",
                    "https://www.elcuara.com/", "elcuara"));
            sources.add(buildNewspaperValues("The Visitor Panamá",
                    "https://www.thevisitorpanama.com/", "thevisitorpanama"));
            sources.add(buildNewspaperValues("Panamá Today",
                    "http://www.panamatoday.com/", "panamatoday"));
            sources.add(buildNewspaperValues("Newsroom Panamá",
                    "http://www.newsroompanama.com/", "newsroompanama"));
            sources.add(buildNewspaperValues("The Panamá News",
                    "http://www.thepanamanews.com/", "thepanamanews"));
            //2nd Category: Sports
            sources.add(buildSportsValues("Federación Panameña de fútbol",
                    "http://www.fepafut.com/", "fepafut"));
            // Sports entries use buildSportsValues, which stores category 2.
            sources.add(buildSportsValues("Rpctv",
                    "http://www.rpctv.com/", "rpctv"));
            sources.add(buildSportsValues("TVmax",
                    "https://www.tvmax-9.com/", "tvmax"));
            sources.add(buildSportsValues("Birria Panamá",
                    "http://www.birriapanama.com/", "birriapanama"));
            sources.add(buildSportsValues("Marca",
                    "http://www.marca.com/", "marca"));
            sources.add(buildSportsValues("Mundo Deportivo",
                    "http://www.mundodeportivo.com/", "mundodeportivo"));
            //3rd Category: Magazines
            sources.add(buildMagazineValues("Panamá Revista",
                    "http://panamarevista.com/", "panamarevista"));
            // Magazine entries use buildMagazineValues, which stores category 3.
            sources.add(buildMagazineValues("Ellas",
                    "https://www.ellas.pa/", "ellas"));
            sources.add(buildMagazineValues("Mundo Social",
                    "https://www.mundosocial.net/", "mundosocial"));
            sources.add(buildMagazineValues("MIA",
                    "http://mia.com.pa/", "mia"));
            sources.add(buildMagazineValues("Ocean Drive",
                    "http://oceandrive.com.pa/", "oceandrive"));
            sources.add(buildMagazineValues("Salud Panamá",
                    "https://www.saludpanama.com/", "saludpanama"));
            sources.add(buildMagazineValues("Selecta Magazine",
                    "http://selectamagazine.com.pa/", "selectamagazine"));
            sources.add(buildMagazineValues("Revista Pauta",
                    "http://revistapauta.com/", "revistapauta"));
            sources.add(buildMagazineValues("E Online",
                    "http://www.eonline.com/", "eonline"));
            sources.add(buildMagazineValues("Vogue",
                    "http://www.vogue.com/magazine/", "vogue"));
            sources.add(buildMagazineValues("Rolling Stone",
                    "http://www.rollingstone.com/", "rolling"));
            sources.add(buildMagazineValues("People",
                    "http://www.people.com/", "people"));
            sources.add(buildMagazineValues("Glamour",
                    "http://www.glamour.es/", "glamour"));
            sources.add(buildMagazineValues("Anfibia",
                    "http://www.revistaanfibia.com/", "anfibia"));
            sources.add(buildMagazineValues("Red Users",
                    "http://www.redusers.com/", "redusers"));
            sources.add(buildMagazineValues("PC World",
                    "http://www.pcworldenespanol.com/", "pcworld"));
            sources.add(buildMagazineValues("Mega Autos",
                    "http://www.megautos.com/", "mega"));
            sources.add(buildMagazineValues("NCYT",
                    "http://noticiasdelaciencia.com/", "ncyt"));
            sources.add(buildMagazineValues("Emol",
                    "http://www.emol.com/tecnologia/", "emol"));
            //4th Category: Nacional & International
            sources.add(buildInternationalValues("NY Times", "https://mobile.nytimes.com/", "ny"));
            // National and international entries use buildInternationalValues, which stores
            // category 4.
            sources.add(buildInternationalValues("Bloomberg", "https://www.bloomberg.com/", "bloom"));
            sources.add(buildInternationalValues("MarketWatch", "http://www.marketwatch.com/", "market"));
            sources.add(buildInternationalValues("The Economist", "http://www.economist.com/", "theeco"));
            sources.add(buildInternationalValues("The Washington Post", "https://www.washingtonpost.com/", "wash"));
            sources.add(buildInternationalValues("The Boston Globe", "http://www.bostonglobe.com/", "boston"));
            sources.add(buildInternationalValues("The Wall Street Journal", "http://www.wsj.com/", "wall"));
            sources.add(buildInternationalValues("Financial Times", "http://www.ft.com/", "financial"));
            sources.add(buildInternationalValues("The New Yorker", "http://www.newyorker.com/", "yorker"));
            sources.add(buildInternationalValues("The Times", "http://www.thetimes.co.uk/", "times"));
            sources.add(buildInternationalValues("BBC", "http://www.bbc.com/", "bbc"));
            sources.add(buildInternationalValues("The Telegraph", "http://www.telegraph.co.uk/", "telegraph"));
            sources.add(buildInternationalValues("The Guardian", "http://www.theguardian.com/", "guardian"));
            sources.add(buildInternationalValues("Time", "http://time.com/", "time"));
            sources.add(buildInternationalValues("El Mundo", "http://www.elmundo.es/", "elmundo"));
            sources.add(buildInternationalValues("Welt", "http://www.welt.de/", "welt"));
            sources.add(buildInternationalValues("Business Insider", "http://www.businessinsider.com/", "insider"));
            sources.add(buildInternationalValues("The Daily Mail", "http://www.dailymail.co.uk/", "dailymail"));
            sources.add(buildInternationalValues("USA Today", "http://www.usatoday.com/", "usatoday"));
            sources.add(buildInternationalValues("El país", "http://elpais.com/", "elpais"));
            sources.add(buildInternationalValues("The Miami Herald", "http://www.miamiherald.com/", "miami"));

            // The flag is stored before the source rows are inserted, so once this line runs the
            // next launch skips seeding, whatever the insert does.
            PrefsHelper.setFirstRunDone(this.context);

            // Same array conversion as for the categories; the array size equals the number of add
            // calls above.
            ContentValues[] sourceArray = new ContentValues[sources.size()];
            sources.toArray(sourceArray);
            // All sources go to the news URI in a single bulkInsert.
            this.context.getContentResolver().bulkInsert(
                    NewsContract.NewsEntry.CONTENT_URI, sourceArray);
        }
    }

    /**
     * Only the name column is set; any other category column is left to the provider.
     */
    private ContentValues buildCategoryValues(String categoryName) {
        ContentValues categoryValues = new ContentValues();
        categoryValues.put("name", categoryName);
        return categoryValues;
    }

    /**
     * Stores category 4, the fourth category added in seedSources; favorite starts at 0, which the
     * adapter treats as not a favorite.
     */
    private ContentValues buildInternationalValues(String name, String url, String image) {
        ContentValues value = new ContentValues();
        value.put("name", name);
        value.put("favorite", 0);
        value.put("url", url);
        value.put("image", image);
        value.put("categories", 4);
        return value;
    }

    /**
     * Stores category 3, with the same columns and defaults as the other builders.
     */
    private ContentValues buildMagazineValues(String name, String url, String image) {
        ContentValues value = new ContentValues();
        value.put("name", name);
        value.put("favorite", 0);
        value.put("url", url);
        value.put("image", image);
        value.put("categories", 3);
        return value;
    }

    /**
     * Stores category 1, the first category inserted.
     */
    private ContentValues buildNewspaperValues(String name, String url, String image) {
        ContentValues value = new ContentValues();
        value.put("name", name);
        value.put("favorite", 0);
        value.put("url", url);
        value.put("image", image);
        value.put("categories", 1);
        return value;
    }

    /**
     * Stores category 2, the second category inserted.
     */
    private ContentValues buildSportsValues(String name, String url, String image) {
        ContentValues value = new ContentValues();
        value.put("name", name);
        value.put("favorite", 0);
        value.put("url", url);
        value.put("image", image);
        value.put("categories", 2);
        return value;
    }

    /**
     * Runs on a background thread, so the content resolver inserts stay off the main thread.
     */
    @Override
    protected String doInBackground(Void... params) {
        this.seedSources();
        return null;
    }

    /**
     * Runs on the main thread after doInBackground, so starting an activity here is allowed; the
     * result is always null.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Starts MainActivity and then finishes the calling activity, so pressing back from
        // MainActivity does not return to it; this works only when context is an Activity.
        context.startActivity(new Intent(context, MainActivity.class));
        ((Activity)context).finish();
    }
}
