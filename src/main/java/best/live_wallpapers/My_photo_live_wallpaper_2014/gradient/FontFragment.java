/*
 * Shows 32 font previews in a list and applies the chosen font to the shared preview text view in
 * AddText. onCreateView fills a list with one copy of the current preview text per font and hands
 * it to FontAdapter. The adapter draws each row in its own typeface and marks one selected row
 * with a checkbox. Tapping a list item, a row's text or its checkbox sends the row index to
 * applyFont, which loads the matching asset, keeps it in currentTypeface and sets it on
 * AddText.previewText; the caller then invalidates that view. The index-to-asset mapping is
 * written twice, in getView and in applyFont, and both list the same file at each index so the
 * preview matches the row.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.gradient;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import best.live_wallpapers.My_photo_live_wallpaper_2014.AddText;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.util.ArrayList;

public class FontFragment extends Fragment {
    /**
     * Most recently loaded typeface. applyFont writes it for each index 0 to 31, and getView also
     * writes it when it draws row 31, so its value depends on which of those ran last.
     */
    private Typeface currentTypeface;

    /**
     * Backing list for the adapter. Its size sets the row count, but its contents are never shown,
     * because getView writes each row's text itself.
     */
    private ArrayList<String> fontNames = new ArrayList<String>();


    @Override
    public void onAttach(Context context) {
        // Only forwards to the Fragment lifecycle; no state is prepared here.
        super.onAttach(context);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.font_tab, container, false);


        // One entry per available font, each showing the current preview text
        fontNames.clear();
        // An inclusive bound of 31 gives 32 entries, one for each index 0 to 31 handled by both
        // switches. The clear just above keeps a second onCreateView call from doubling the list.
        for (int i = 0; i <= 31; i++) {
            fontNames.add(AddText.previewText.getText().toString());
        }
        ListView listView = rootView.findViewById(R.id.font_listview);

        // The ArrayAdapter only stores this row layout id. FontAdapter.getView inflates its own
        // row layout, so this id does not shape the rows.
        ArrayAdapter fontAdapter = new FontAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, fontNames);

        listView.setAdapter(fontAdapter);


        fontAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is both the row index and the font index; for example, tapping the
                // sixth row passes 5 and applyFont loads the index-5 asset. This path leaves the
                // adapter's selectedPosition unchanged, so the checked row does not move.
                applyFont(position);
                // Requests a redraw of the preview so the new typeface is drawn.
                AddText.previewText.invalidate();
            }
        });

        return rootView;
    }

    /**
     * Draws each font row and keeps the single checked index in selectedPosition. As an inner
     * class it uses the fragment's getActivity, getString and applyFont directly.
     */
    public class FontAdapter extends ArrayAdapter {
        /**
         * Field initializers run during construction, right after the super call, so the fragment
         * must already be attached when the adapter is built; onCreateView builds it while
         * attached.
         */
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        /**
         * Starting checked row, read once from the stored "position" value, with 0 when none is
         * stored. Later clicks change it only in memory.
         */
        int selectedPosition = prefs.getInt("position", 0);

        FontAdapter(Context context, int layout, ArrayList<String> fontNames) {
            super(context, layout, fontNames);
        }

        /**
         * Plain pass-through to the ArrayAdapter drop-down view; getDropDownView routes through
         * it.
         */
        View buildDropDownView(int i, View view, ViewGroup parent) {

            return super.getDropDownView(i, view, parent);
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup parent) {
            return buildDropDownView(i, view, parent);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // The view argument is not reused. Each call inflates a fresh row, so the typeface and
            // both listeners below are set on a new view every time a row is bound.
            View rowView = getActivity().getLayoutInflater().

                    inflate(R.layout.font_list_layout1, parent, false);
            final TextView textFont = rowView.findViewById(R.id.text_font1);

            final CheckBox checkBox = rowView.findViewById(R.id.checkbox1);

            // Only the row whose index equals selectedPosition is checked. notifyDataSetChanged in
            // the click handlers rebinds the rows, so this test runs again after every selection
            // change.
            checkBox.setChecked(position == selectedPosition);


            textFont.setText(AddText.previewText.getText().toString());
            // The test reads AddText.inputText, while the text shown comes from
            // AddText.previewText. When the input is empty, the row shows the textfont string
            // resource in place of the preview text.
            if (AddText.inputText.getText().toString().length() == 0) {
                textFont.setText(getString(R.string.textfont));
            }
            // Uses the same index-to-asset order as applyFont. An index outside 0 to 31 matches no
            // case and leaves the row in the layout's default typeface. createFromAsset throws at
            // runtime if a named asset is absent from the package.
            switch (position) {
                case 0:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "moon.otf"));
                    break;
                case 1:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Adler.ttf"));
                    break;

                case 2:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Windsong.ttf"));
                    break;
                case 3:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Sail.ttf"));
                    break;
                case 4:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Arizonia-Regular.ttf"));
                    break;
                case 5:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/arabella.ttf"));
                    break;
                case 6:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SEASRN.ttf"));
                    break;
                case 7:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/brushscriptstd.ttf"));
                    break;
                case 8:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/earwigfactoryrg.ttf"));
                    break;
                case 9:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/GoodDog.ttf"));
                    break;
                case 10:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/If.ttf"));
                    break;
                case 11:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Sickness.ttf"));
                    break;
                case 12:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/forte.ttf"));
                    break;
                case 13:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/glazkrak.ttf"));
                    break;
                case 14:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gladifilthefte.ttf"));
                    break;
                case 15:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/punk_kid.ttf"));
                    break;
                case 16:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/immortal.ttf"));
                    break;
                case 17:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/BRICK.TTF"));
                    break;
                case 18:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MetalMacabre.ttf"));
                    break;
                case 19:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/chant.ttf"));
                    break;
                case 20:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/lithos.ttf"));
                    break;
                case 21:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Sniglet-ExtraBold.ttf"));
                    break;
                case 22:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/modeschrift.ttf"));
                    break;
                case 23:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/lvnm.ttf"));
                    break;
                case 24:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/rumburak.ttf"));
                    break;
                case 25:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/trajanpro.ttf"));
                    break;
                case 26:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/rundkursiv.ttf"));
                    break;
                case 27:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Quikhand.ttf"));
                    break;
                case 28:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/still time.ttf"));
                    break;
                case 29:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/njnaruto.ttf"));
                    break;
                case 30:
                    textFont.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/blacker.text-regular.ttf"));
                    break;
                case 31:
                    // Unlike the other cases, this one also stores the loaded face in the
                    // fragment's currentTypeface, so simply drawing row 31 changes that field.
                    currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/barbatrick.ttf");
                    textFont.setTypeface(currentTypeface);
                    break;
            }


            // Like the checkbox listener, this rebinds every row so only the new row is checked.
            textFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the text does not toggle the box, so these two calls force it on.
                    // The test below then always finds it checked and takes the branch that
                    // selects this row.
                    checkBox.setChecked(false);
                    checkBox.setChecked(true);
                    if (!checkBox.isChecked()) {
                        selectedPosition = 0;
                    } else {
                        // Example: tapping the text of row 3 sets selectedPosition to 3 and
                        // applies the index-3 font to the preview. The rebind that follows checks
                        // row 3 and clears every other row.
                        selectedPosition = position;
                        applyFont(selectedPosition);
                        AddText.previewText.invalidate();
                    }
                    notifyDataSetChanged();
                }
            });
            // The CheckBox has already toggled itself by the time onClick runs, so isChecked
            // reports the new state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking the selected row sends the selection back to index 0 and applies
                    // no font. After the rebind, row 0 shows checked while the preview keeps its
                    // previous typeface.
                    if (!checkBox.isChecked()) {
                        selectedPosition = 0;
                    } else {
                        selectedPosition = position;
                        applyFont(selectedPosition);
                        AddText.previewText.invalidate();
                    }
                    notifyDataSetChanged();
                }
            });

            return rowView;
        }
    }

    /**
     * Loads the asset for a row index, keeps it in currentTypeface and sets it on
     * AddText.previewText. Any index outside 0 to 31 matches no case and leaves both unchanged.
     * Callers invalidate the preview afterwards. Each call creates a new Typeface from assets;
     * nothing is cached between calls.
     */
    private void applyFont(int position) {
        System.out.println("sadasdasd          " + position);
        // Same index order as the switch in getView, so the face applied matches the row the user
        // saw. Adding a font means adding the same index to both switches and raising the loop
        // bound in onCreateView.
        switch (position) {
            case 0:
                // Index 0 is read from the asset root, not the fonts folder that every other case
                // uses.
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "moon.otf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 1:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Adler.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 2:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Windsong.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 3:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sail.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 4:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Arizonia-Regular.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 5:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arabella.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 6:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SEASRN.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 7:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/brushscriptstd.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 8:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/earwigfactoryrg.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 9:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GoodDog.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 10:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/If.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 11:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sickness.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 12:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/forte.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 13:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/glazkrak.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 14:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gladifilthefte.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 15:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/punk_kid.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 16:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/immortal.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 17:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/BRICK.TTF");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 18:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MetalMacabre.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 19:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/chant.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 20:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lithos.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 21:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sniglet-ExtraBold.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 22:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/modeschrift.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 23:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lvnm.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 24:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/rumburak.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 25:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/trajanpro.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 26:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/rundkursiv.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 27:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quikhand.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 28:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/still time.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 29:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/njnaruto.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 30:
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/blacker.text-regular.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
            case 31:
                // Index 31 is the upper bound shared by onCreateView's loop and the switch in
                // getView.
                currentTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/barbatrick.ttf");
                AddText.previewText.setTypeface(currentTypeface);
                break;
        }

    }


}
