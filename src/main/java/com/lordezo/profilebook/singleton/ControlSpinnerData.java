/*
 * Fills a second Spinner with the talukas of the district chosen in a first one. Given the text
 * shown by spinnerToGet, setTalukatValuesToSpinner picks the matching String array from Constants,
 * wraps it in a new ArrayAdapter and installs it on spinnerToSetFor. The method reads the district
 * spinner's current item and recolours the first child of the AdapterView it is handed, so it is
 * meant to run once a district is already selected, such as from that spinner's selection
 * callback. The only shared state is the lazily created instance and the static Constants arrays,
 * which each matching call sorts in place after setting the adapter.
 */
package com.lordezo.profilebook.singleton;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordezo.profilebook.R;
import com.lordezo.profilebook.helper.Constants;

import java.util.Arrays;

/**
 * Has no instance fields, so every instance would behave the same; the single instance only gives
 * callers one shared object to call the method on.
 */
public class ControlSpinnerData {

    /**
     * Filled lazily by getInstance. It is package-visible and not final, so code in this package
     * can also read or reassign it directly.
     */
    static ControlSpinnerData ControlSpinnerDataInstance;

    /**
     * The first call creates the instance and later calls return that same object, because the
     * field is only assigned while it is still null.
     */
    public static ControlSpinnerData getInstance() {
        if (ControlSpinnerDataInstance == null) {
            ControlSpinnerDataInstance = new ControlSpinnerData();
        }
        return ControlSpinnerDataInstance;
    }

    // Fills spinnerToSetFor with the talukas of the district selected in spinnerToGet.
    public void setTalukatValuesToSpinner(Context context, AdapterView<?> parent, Spinner spinnerToGet, Spinner spinnerToSetFor) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#837E7C"));
        // Before this, the method has recoloured child 0 of parent, which must exist and be a
        // TextView; for a Spinner that is the view showing the selected item. getSelectedItem must
        // also be non-null, meaning spinnerToGet has an adapter and a selection, or toString
        // throws. The resulting text is matched exactly against the case labels below.
        String District = spinnerToGet.getSelectedItem().toString();

        // A String switch compares with equals, so matching is exact and case-sensitive:
        // "ahmednagar" or "Mumbai City" would reach default. Every case repeats the same steps:
        // build an adapter over the district's Constants array, set the dropdown layout, install
        // it on spinnerToSetFor, then sort that array in place. Adding a district therefore needs
        // both a case here and an array in Constants.
        switch (District) {

            case "Ahmednagar": {
                // The context is needed because the adapter inflates
                // android.R.layout.simple_spinner_item for the closed spinner view, which shows
                // each array entry's toString.
                ArrayAdapter<String> ahemdnagar = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.ahmedNagar_district);

                ahemdnagar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // ArrayAdapter keeps only the most recent dropdown resource, so the rows of the
                // open list are inflated from R.layout.colortotext rather than from the built-in
                // layout set just before.
                ahemdnagar.setDropDownViewResource(R.layout.colortotext);
                // Replaces whatever taluka list spinnerToSetFor held from an earlier district.
                spinnerToSetFor.setAdapter(ahemdnagar);
                // Sorts the static Constants array in place after the adapter was built from it.
                // The array stays sorted for the rest of the process, so a later call for this
                // district, or any other reader of Constants.ahmedNagar_district, starts from
                // sorted order.
                Arrays.sort(Constants.ahmedNagar_district);
                // This is the only case that attaches a selection listener to spinnerToSetFor. No
                // other case sets or clears one, so the listener stays on that spinner after it is
                // refilled for another district.
                spinnerToSetFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Each taluka pick recolours the first child of the taluka spinner, giving its
                    // displayed text the same colour the method applies to the district spinner's
                    // view.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#837E7C"));
                    }

                    // With nothing selected there is no view to recolour, so this stays empty; the
                    // interface still requires the method.
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }


                });
                break;
            }

            // No case from here on sets a listener. The taluka text colour then comes from the
            // layouts alone, plus any listener still attached from an earlier Ahmednagar choice.
            case "Akola": {
                ArrayAdapter<String> Akola = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.akola_district);
                Akola.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Akola.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(Akola);
                // The adapter is built from the array as it stands at that moment. After this
                // sort, later Akola calls start from the sorted order.
                Arrays.sort(Constants.akola_district);
                break;
            }

            case "Amravati": {
                ArrayAdapter<String> Amaravati = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.amravti_district);
                Amaravati.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Amaravati.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(Amaravati);
                Arrays.sort(Constants.amravti_district);
                break;
            }

            // Case order has no effect on a String switch. Satara sits among the A-names but is
            // matched the same way as every other label.
            case "Satara": {
                ArrayAdapter<String> satara = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.satara_district);
                satara.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                satara.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(satara);
                Arrays.sort(Constants.satara_district);
                break;
            }

            case "Aurangabad": {
                ArrayAdapter<String> aurganbad = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.aurangabad_district);
                aurganbad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                aurganbad.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(aurganbad);
                Arrays.sort(Constants.aurangabad_district);
                break;
            }

            case "Beed": {
                ArrayAdapter<String> beed = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.beed_district);
                beed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                beed.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(beed);
                Arrays.sort(Constants.beed_district);
                break;
            }

            // The array field names differ in case and spelling from the labels, as with
            // Solapur_district here. The only record of which label goes with which array is this
            // switch.
            case "Solapur": {
                ArrayAdapter<String> solapur = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Solapur_district);
                solapur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                solapur.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(solapur);
                spinnerToSetFor.setAdapter(solapur);
                // Like every case, it sorts after the adapter is installed rather than before.
                Arrays.sort(Constants.Solapur_district);
                break;
            }

            case "Sangli": {
                ArrayAdapter<String> sangli = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Sangli_district);
                sangli.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sangli.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(sangli);
                Arrays.sort(Constants.Sangli_district);
                break;
            }

            case "Nagpur": {
                ArrayAdapter<String> nagpur = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Nagpur_district);
                nagpur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                nagpur.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(nagpur);
                Arrays.sort(Constants.Nagpur_district);
                break;
            }

            case "Nanded": {
                ArrayAdapter<String> nanded = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Nanded_district);
                nanded.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                nanded.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(nanded);
                Arrays.sort(Constants.Nanded_district);
                break;
            }

            // Bhandara reads Constants.Bhandra_district. Renaming either the label or the field
            // must keep this pairing intact.
            case "Bhandara": {
                ArrayAdapter<String> bhanadra = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Bhandra_district);
                bhanadra.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bhanadra.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(bhanadra);
                Arrays.sort(Constants.Bhandra_district);
                break;
            }

            // Buldhana reads Constants.Bhuldhana_district; the pairing is kept only here.
            case "Buldhana": {
                ArrayAdapter<String> buldhana = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Bhuldhana_district);
                buldhana.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                buldhana.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(buldhana);
                Arrays.sort(Constants.Bhuldhana_district);
                break;
            }

            case "Chandrapur": {
                ArrayAdapter<String> Chandrpur = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Chandrapur_district);
                Chandrpur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Chandrpur.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(Chandrpur);
                Arrays.sort(Constants.Chandrapur_district);
                break;
            }

            case "Dhule": {
                ArrayAdapter<String> dhule = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Dhule_district);
                dhule.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                dhule.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(dhule);
                Arrays.sort(Constants.Dhule_district);
                break;
            }

            case "Gadchiroli": {
                ArrayAdapter<String> gadchiroli = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Gadchiroli_district);
                gadchiroli.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                gadchiroli.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(gadchiroli);
                Arrays.sort(Constants.Gadchiroli_district);
                break;
            }

            // The Kolhapur array field starts with a lower-case letter, unlike most of its
            // neighbours. The reference must match Constants exactly or this will not compile.
            case "Kolhapur": {
                ArrayAdapter<String> kolhapur = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.kolhapur_district);
                kolhapur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                kolhapur.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(kolhapur);
                Arrays.sort(Constants.kolhapur_district);
                break;
            }

            case "Gondia": {
                ArrayAdapter<String> goinda = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Gondia_district);
                goinda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                goinda.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(goinda);
                Arrays.sort(Constants.Gondia_district);
                break;
            }

            case "Hingoli": {
                ArrayAdapter<String> hingoli = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Hingoli_district);
                hingoli.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                hingoli.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(hingoli);
                Arrays.sort(Constants.Hingoli_district);
                break;
            }

            case "Jalna": {
                ArrayAdapter<String> jalna = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Jalna_district);
                jalna.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                jalna.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(jalna);
                Arrays.sort(Constants.Jalna_district);
                break;
            }

            // The label "Jalgoan" must equal the district spinner's text character for character.
            // Any other spelling there reaches default and leaves the taluka spinner unchanged.
            case "Jalgoan": {
                ArrayAdapter<String> jalgoan = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Jalgoan_district);
                jalgoan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                jalgoan.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(jalgoan);
                Arrays.sort(Constants.Jalgoan_district);
                break;
            }

            case "Latur": {
                ArrayAdapter<String> Latur = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Latur_district);
                Latur.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Latur.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(Latur);
                Arrays.sort(Constants.Latur_district);
                break;
            }

            case "Nandurbar": {
                ArrayAdapter<String> nandurbar = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Nandurbar_district);
                nandurbar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                nandurbar.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(nandurbar);
                Arrays.sort(Constants.Nandurbar_district);
                break;
            }

            // "MumbaiCity" has no space, so the district list must supply exactly this string for
            // the case to match.
            case "MumbaiCity": {
                ArrayAdapter<String> mumbai = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Mumbai_district);
                mumbai.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mumbai.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(mumbai);
                Arrays.sort(Constants.Mumbai_district);
                break;
            }

            // "MumbaiSuburban" follows the same rule: no space, and exact case.
            case "MumbaiSuburban": {
                ArrayAdapter<String> mumbaisub = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.MumbaiSuburban_district);
                mumbaisub.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mumbaisub.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(mumbaisub);
                Arrays.sort(Constants.MumbaiSuburban_district);
                break;
            }

            case "Nashik": {
                ArrayAdapter<String> nashik = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Nashik_district);
                nashik.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                nashik.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(nashik);
                Arrays.sort(Constants.Nashik_district);
                break;
            }

            // Osmanabad reads Constants.Osamanabad_district, which is spelled differently from the
            // label.
            case "Osmanabad": {
                ArrayAdapter<String> osamanabad = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Osamanabad_district);
                osamanabad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                osamanabad.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(osamanabad);
                Arrays.sort(Constants.Osamanabad_district);
                break;
            }

            case "Parbhani": {
                ArrayAdapter<String> parbhani = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Parbhani_district);
                parbhani.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                parbhani.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(parbhani);
                Arrays.sort(Constants.Parbhani_district);
                break;
            }

            case "Pune": {
                ArrayAdapter<String> pune = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Pune_district);
                pune.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                pune.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(pune);
                Arrays.sort(Constants.Pune_district);
                break;
            }

            // Raigad reads Constants.Raidad_district; as with the other pairings, only this switch
            // links them.
            case "Raigad": {
                ArrayAdapter<String> raigad = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Raidad_district);
                raigad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                raigad.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(raigad);
                Arrays.sort(Constants.Raidad_district);
                break;
            }

            // Ratnagiri reads Constants.Ratanagari_district.
            case "Ratnagiri": {
                ArrayAdapter<String> ratnagiri = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Ratanagari_district);
                ratnagiri.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ratnagiri.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(ratnagiri);
                Arrays.sort(Constants.Ratanagari_district);
                break;
            }

            case "Sindhudurg": {
                ArrayAdapter<String> sindhudurag = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Sindhudurg_district);
                sindhudurag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sindhudurag.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(sindhudurag);
                Arrays.sort(Constants.Sindhudurg_district);
                break;
            }

            case "Thane": {
                ArrayAdapter<String> thane = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Thane_district);
                thane.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                thane.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(thane);
                Arrays.sort(Constants.Thane_district);
                break;
            }

            // Wardha reads Constants.Wardhwa_district.
            case "Wardha": {
                ArrayAdapter<String> wardha = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Wardhwa_district);
                wardha.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                wardha.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(wardha);
                Arrays.sort(Constants.Wardhwa_district);
                break;
            }

            case "Washim": {
                ArrayAdapter<String> washim = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Washim_district);
                washim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                washim.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(washim);
                Arrays.sort(Constants.Washim_district);
                break;
            }

            // Yavatmal reads Constants.Yavtmal_district. It is the last listed district, so a
            // district added after it still needs its own case placed before default.
            case "Yavatmal": {
                ArrayAdapter<String> yatmal = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, Constants.Yavtmal_district);
                yatmal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                yatmal.setDropDownViewResource(R.layout.colortotext);
                spinnerToSetFor.setAdapter(yatmal);
                Arrays.sort(Constants.Yavtmal_district);
                break;
            }

            // For an unmatched district nothing is set. spinnerToSetFor keeps the adapter from the
            // previous match, or none if there never was one, while the recolouring done at the
            // start of the method has already happened.
            default:
                break;
        }
    }


}
