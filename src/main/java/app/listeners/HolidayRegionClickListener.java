/*
 * Handles taps on the holiday screen in two roles picked by kind: 0 for a country button, any
 * other value for a region button that this class creates itself. A tap on a country in
 * supportedCountryCodes lists that country's regions as new buttons, each wired to a kind-1
 * instance of this class. A tap on any other country picks an iCalendar asset path at once. A
 * region tap builds the path from the region key stored in the button's tag, imports it and hides
 * the region list. Both roles read holidayCountries from the activity and pass the path to its
 * importHolidays.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.format.DebouncedClickListener;
import app.format.FontComponent;
import app.format.TimeFormatUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.HolidaysActivity;

public final class HolidayRegionClickListener extends DebouncedClickListener
{
    /**
     * Picks the role in onSingleClick: 0 handles a country button, every other value handles a
     * region button.
     */
    public final int kind;
    /**
     * Source of the views, the country tables and importHolidays; every region button built here
     * shares this same activity.
     */
    public final HolidaysActivity activity;


    /**
     * The clicked view must carry a non-null tag, since both branches read it directly.
     */
    @Override
    public void onSingleClick(View view)
    {

        switch (this.kind)
        {
            case 0:
                // The country button's tag is its code, for example "DE"; it becomes the prefix of
                // every region key built below.
                String countryCode = view.getTag().toString();
                // LinkedHashMap keeps insertion order, so the buttons appear in the order the
                // regions are put below. A supported code with no case in the switch leaves the
                // map empty and leads to the toast.
                Map<String, String> regions = new LinkedHashMap<>();
                // Stays null on the region-list path, so nothing is imported until the user picks
                // a region.
                String iCalFileName = null;
                // are there even regions for this country?
                if (Arrays.asList(this.activity.supportedCountryCodes).contains(countryCode))
                {

                    // Each key is the country code, an underscore and a lower-case region code,
                    // such as "AU_nsw". The value is the label shown on the button.
                    switch (countryCode)
                    {
                        // Eight states and territories.
                        case "AU":
                            regions.put(countryCode + "_act", "Australian Capital Territory");
                            regions.put(countryCode + "_nsw", "New South Wales");
                            regions.put(countryCode + "_nt", "Northern Territory");
                            regions.put(countryCode + "_qld", "Queensland");
                            regions.put(countryCode + "_sa", "South Australia");
                            regions.put(countryCode + "_tas", "Tasmania");
                            regions.put(countryCode + "_vic", "Victoria");
                            regions.put(countryCode + "_wa", "Western Australia");
                            break;
                        // Thirteen provinces and territories.
                        case "CA":
                            regions.put(countryCode + "_ab", "Alberta");
                            regions.put(countryCode + "_bc", "British Columbia");
                            regions.put(countryCode + "_mb", "Manitoba");
                            regions.put(countryCode + "_nb", "New Brunswick");
                            regions.put(countryCode + "_nl", "Newfoundland and Labrador");
                            regions.put(countryCode + "_nt", "Northwest Territories");
                            regions.put(countryCode + "_ns", "Nova Scotia");
                            regions.put(countryCode + "_nu", "Nunavut");
                            regions.put(countryCode + "_on", "Ontario");
                            regions.put(countryCode + "_pe", "Prince Edward Island");
                            regions.put(countryCode + "_qc", "Quebec");
                            regions.put(countryCode + "_sk", "Saskatchewan");
                            regions.put(countryCode + "_yt", "Yukon");
                            break;
                        // Twenty-six cantons; several labels give two language forms separated by
                        // a slash.
                        case "CH":
                            regions.put(countryCode + "_ag", "Aargau");
                            regions.put(countryCode + "_ai", "Appenzell Innerrhoden");
                            regions.put(countryCode + "_ar", "Appenzell Ausserrhoden");
                            regions.put(countryCode + "_bl", "Basel-Landschaft");
                            regions.put(countryCode + "_bs", "Basel-Stadt");
                            regions.put(countryCode + "_be", "Bern");
                            regions.put(countryCode + "_fr", "Freiburg/Fribourg");
                            regions.put(countryCode + "_ge", "Genf");
                            regions.put(countryCode + "_gl", "Glarus");
                            regions.put(countryCode + "_gr", "Graubünden/Grisons");
                            regions.put(countryCode + "_ju", "Jura");
                            regions.put(countryCode + "_lu", "Luzern");
                            regions.put(countryCode + "_ne", "Neuenburg/Neuchâtel");
                            regions.put(countryCode + "_nw", "Nidwalden");
                            regions.put(countryCode + "_ow", "Obwalden");
                            regions.put(countryCode + "_sg", "St. Gallen");
                            regions.put(countryCode + "_sh", "Schaffhausen");
                            regions.put(countryCode + "_sz", "Schwyz");
                            regions.put(countryCode + "_so", "Solothurn");
                            regions.put(countryCode + "_tg", "Thurgau");
                            regions.put(countryCode + "_ti", "Tessin/Ticino");
                            regions.put(countryCode + "_ur", "Uri");
                            regions.put(countryCode + "_vs", "Wallis/Valais");
                            regions.put(countryCode + "_vd", "Waadt/Vaud");
                            regions.put(countryCode + "_zg", "Zug");
                            regions.put(countryCode + "_zh", "Zürich");
                            break;
                        // Sixteen states.
                        case "DE":
                            regions.put(countryCode + "_bw", "Baden-Württemberg");
                            regions.put(countryCode + "_by", "Bayern");
                            regions.put(countryCode + "_be", "Berlin");
                            regions.put(countryCode + "_bb", "Brandenburg");
                            regions.put(countryCode + "_hb", "Bremen");
                            regions.put(countryCode + "_hh", "Hamburg");
                            regions.put(countryCode + "_he", "Hessen");
                            regions.put(countryCode + "_ni", "Niedersachsen");
                            regions.put(countryCode + "_mv", "Mecklenburg-Vorpommern");
                            regions.put(countryCode + "_nw", "Nordrhein-Westfalen");
                            regions.put(countryCode + "_rp", "Rheinland-Pfalz");
                            regions.put(countryCode + "_sl", "Saarland");
                            regions.put(countryCode + "_sn", "Sachsen");
                            regions.put(countryCode + "_st", "Sachsen-Anhalt");
                            regions.put(countryCode + "_sh", "Schleswig-Holstein");
                            regions.put(countryCode + "_th", "Thüringen");
                            break;
                        // Three-letter region codes here and for NZ still parse in the region
                        // branch, because it keeps everything from index 3 onward.
                        case "GB":
                            regions.put(countryCode + "_eng", "England");
                            regions.put(countryCode + "_nir", "Northern Ireland");
                            regions.put(countryCode + "_sct", "Scotland");
                            regions.put(countryCode + "_wls", "Wales");
                            break;
                        // Sixteen regions, all with three-letter codes.
                        case "NZ":
                            regions.put(countryCode + "_auk", "Auckland");
                            regions.put(countryCode + "_bop", "Bay of Plenty");
                            regions.put(countryCode + "_can", "Canterbury");
                            regions.put(countryCode + "_gis", "Gisborne");
                            regions.put(countryCode + "_hkb", "Hawke's Bay");
                            regions.put(countryCode + "_mbh", "Marlborough");
                            regions.put(countryCode + "_mwt", "Manawatu-Wanganui");
                            regions.put(countryCode + "_nsn", "Nelson");
                            regions.put(countryCode + "_ntl", "Northland");
                            regions.put(countryCode + "_ota", "Otago");
                            regions.put(countryCode + "_stl", "Southland");
                            regions.put(countryCode + "_tas", "Tasman");
                            regions.put(countryCode + "_tki", "Taranaki");
                            regions.put(countryCode + "_wko", "Waikato");
                            regions.put(countryCode + "_wtc", "West Coast");
                            regions.put(countryCode + "_cit", "Chatham Islands Territory");
                            break;
                        // Eight regions.
                        case "SK":
                            regions.put(countryCode + "_bc", "Banskobystrický kraj");
                            regions.put(countryCode + "_bl", "Bratislavský kraj");
                            regions.put(countryCode + "_ki", "Košický kraj");
                            regions.put(countryCode + "_ni", "Nitriansky kraj");
                            regions.put(countryCode + "_pv", "Prešovský kraj");
                            regions.put(countryCode + "_ta", "Trnavský kraj");
                            regions.put(countryCode + "_tc", "Trenčiansky kraj");
                            regions.put(countryCode + "_zi", "Žilinský kraj");
                            break;
                        // Fifty states plus the District of Columbia, 51 entries in all.
                        case "US":
                            regions.put(countryCode + "_al", "Alabama");
                            regions.put(countryCode + "_ak", "Alaska");
                            regions.put(countryCode + "_az", "Arizona");
                            regions.put(countryCode + "_ar", "Arkansas");
                            regions.put(countryCode + "_ca", "California");
                            regions.put(countryCode + "_co", "Colorado");
                            regions.put(countryCode + "_ct", "Connecticut");
                            regions.put(countryCode + "_de", "Delaware");
                            regions.put(countryCode + "_dc", "District of Columbia");
                            regions.put(countryCode + "_fl", "Florida");
                            regions.put(countryCode + "_ga", "Georgia");
                            regions.put(countryCode + "_hi", "Hawaii");
                            regions.put(countryCode + "_id", "Idaho");
                            regions.put(countryCode + "_il", "Illinois");
                            regions.put(countryCode + "_in", "Indiana");
                            regions.put(countryCode + "_ia", "Iowa");
                            regions.put(countryCode + "_ks", "Kansas");
                            regions.put(countryCode + "_ky", "Kentucky");
                            regions.put(countryCode + "_la", "Louisiana");
                            regions.put(countryCode + "_me", "Maine");
                            regions.put(countryCode + "_md", "Maryland");
                            regions.put(countryCode + "_ma", "Massachusetts");
                            regions.put(countryCode + "_mi", "Michigan");
                            regions.put(countryCode + "_mn", "Minnesota");
                            regions.put(countryCode + "_ms", "Mississippi");
                            regions.put(countryCode + "_mo", "Missouri");
                            regions.put(countryCode + "_mt", "Montana");
                            regions.put(countryCode + "_ne", "Nebraska");
                            regions.put(countryCode + "_nv", "Nevada");
                            regions.put(countryCode + "_nh", "New Hampshire");
                            regions.put(countryCode + "_nj", "New Jersey");
                            regions.put(countryCode + "_nm", "New Mexico");
                            regions.put(countryCode + "_ny", "New York");
                            regions.put(countryCode + "_nc", "North Carolina");
                            regions.put(countryCode + "_nd", "North Dakota");
                            regions.put(countryCode + "_oh", "Ohio");
                            regions.put(countryCode + "_ok", "Oklahoma");
                            regions.put(countryCode + "_or", "Oregon");
                            regions.put(countryCode + "_pa", "Pennsylvania");
                            regions.put(countryCode + "_ri", "Rhode Island");
                            regions.put(countryCode + "_sc", "South Carolina");
                            regions.put(countryCode + "_sd", "South Dakota");
                            regions.put(countryCode + "_tn", "Tennessee");
                            regions.put(countryCode + "_tx", "Texas");
                            regions.put(countryCode + "_ut", "Utah");
                            regions.put(countryCode + "_vt", "Vermont");
                            regions.put(countryCode + "_va", "Virginia");
                            regions.put(countryCode + "_wa", "Washington");
                            regions.put(countryCode + "_wv", "West Virginia");
                            regions.put(countryCode + "_wi", "Wisconsin");
                            regions.put(countryCode + "_wy", "Wyoming");
                            break;
                    }
                    // reset the layout
                    ((LinearLayout) this.activity.findViewById(R.id.regions_list_container)).removeAllViews();
                    // The container is emptied before this check, so a previous country's buttons
                    // never stay on screen, even when the new country has no regions.
                    if (regions.size() > 0) {
                        // Shows the panel that wraps the container only when at least one region
                        // exists.
                        this.activity.findViewById(R.id.regions_list_layout).setVisibility(View.VISIBLE);
                        // Gives the avenirBook face, cast to Typeface for each button.
                        FontComponent fontComponent = FontComponent.getInstance(this.activity);

                        // Adds one button per entry, in map order, to the same container.
                        for (Map.Entry<String, String> entry : regions.entrySet()) {

                            String key = entry.getKey();
                            String value = entry.getValue();

                            // Full width, height fitted to the text, with 2 dp above and below
                            // each button so the entries do not touch.
                            LinearLayout.LayoutParams textButtonLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textButtonLayoutParams.setMargins(0, TimeFormatUtils.dpToPx(2), 0, TimeFormatUtils.dpToPx(2));

                            // Each region is a plain TextView styled as a button: 15 dp text, 5 dp
                            // side padding and 15 dp vertical padding, a single line cut off with
                            // an ellipsis.
                            final TextView textButton = new TextView(this.activity);
                            textButton.setTypeface((Typeface) fontComponent.avenirBook);
                            textButton.setPadding(TimeFormatUtils.dpToPx(5), TimeFormatUtils.dpToPx(15),
                                    TimeFormatUtils.dpToPx(5), TimeFormatUtils.dpToPx(15));
                            textButton.setTextColor(this.activity.getColor(R.color.text_black));
                            textButton.setBackgroundResource(R.drawable.button_select_region_state);
                            textButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            textButton.setLayoutParams(textButtonLayoutParams);
                            textButton.setMaxLines(1);
                            textButton.setEllipsize(TextUtils.TruncateAt.END);
                            textButton.setText(value);
                            // The tag holds the region key, such as "CA_qc", which the region
                            // branch splits back into country and region.
                            textButton.setTag(key);
                            // Clickable and focusable so that it takes taps and focus like a real
                            // button.
                            textButton.setClickable(true);
                            textButton.setFocusable(true);
                            // Kind 1 sends this button's taps to the region branch below.
                            textButton.setOnClickListener(new HolidayRegionClickListener(this.activity, 1));

                            ((LinearLayout) this.activity.findViewById(R.id.regions_list_container)).addView(textButton);
                        }
                    } else {
                        // Reached for a supported code that has no case in the switch above.
                        this.activity.findViewById(R.id.regions_list_layout).setVisibility(View.GONE);
                        Toast.makeText(this.activity, "no regions for this country available", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // no regions: prefer a file in the device language if there is one
                    String countryWithLanguageWildcard = countryCode + "_" + Locale.getDefault().getLanguage() + "_#";
                    // Worked example: code "AT" on a device whose language is "de" gives the key
                    // "AT_de_#". If holidayCountries maps that key, the name becomes
                    // "AT_de_#.ics", otherwise "AT.ics".
                    iCalFileName = (this.activity.holidayCountries.get(countryWithLanguageWildcard) != null ? countryWithLanguageWildcard : countryCode) + ".ics";
                    // Asset paths sit under holidays_ics, so the example gives
                    // "holidays_ics/AT.ics".
                    iCalFileName = "holidays_ics/" + iCalFileName;
                }

                // Only the no-regions path sets a name, so showing a region list skips the import.
                if (iCalFileName != null) {
                    this.activity.importHolidays(null, iCalFileName);
                }

                break;
            // Region role: the tag is expected in the form set by the country branch.
            default:

                // The tag is the region key stored by the country branch, such as "GB_eng".
                String arg = (String) view.getTag();
                // Assumes a two-letter country code and a one-character separator: "GB_eng" splits
                // into "GB" and "eng". A tag shorter than three characters makes substring throw.
                String countryCode2 = arg.substring(0, 2);
                String regionCode = arg.substring(3);

                // prefer a file for the region in the device language if there is one
                String countryWithLanguageWildcard2 = countryCode2 + "_" + Locale.getDefault().getLanguage() + "#" + regionCode;
                // The region file uses "#" before the region code. For "CH_ge" on a French device,
                // the language key is "CH_fr#ge" and the fallback is "CH#ge", so the path is
                // "holidays_ics/CH_fr#ge.ics" when that key is listed. A region without a file of
                // its own takes the country file, e.g. "holidays_ics/CH.ics".
                String iCalFileName2 = "holidays_ics/" + (this.activity.holidayCountries.get(countryWithLanguageWildcard2) != null ? countryWithLanguageWildcard2 : this.activity.holidayCountries.get(countryCode2 + "#" + regionCode) != null ? countryCode2 + "#" + regionCode : countryCode2) + ".ics";

                // Same import call as the country branch, now with the region-level path chosen
                // above.
                this.activity.importHolidays(null, iCalFileName2);

                // and clean up
                this.activity.findViewById(R.id.regions_list_layout).setVisibility(View.GONE);

        }

    }


    /**
     * Kind 0 is for country buttons; any other value is for region buttons, as created at the end
     * of the country branch.
     */
    public HolidayRegionClickListener(final HolidaysActivity activity, final int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }
}
