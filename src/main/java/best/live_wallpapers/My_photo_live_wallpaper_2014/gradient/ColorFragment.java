/*
 * Recolors the shared preview text of the host AddText activity from a text-styling panel. One
 * horizontal list offers base colors and a second offers shades; picking a base color recolors the
 * whole text and reloads the shade list from the matching entry of shadeResIds, so a later shade
 * pick indexes into that newer shadeValues array. A random button gives each character its own
 * color from colorResIds, and a seek bar sets the preview's opacity. Each recolor clears the paint
 * shader so the span colors are drawn, and onAttach must store the activity before onCreateView
 * uses it.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.gradient;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.AddText;
import best.live_wallpapers.My_photo_live_wallpaper_2014.ColorListAdapter;
import best.live_wallpapers.My_photo_live_wallpaper_2014.ColorSwatchAdapter;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;
import best.live_wallpapers.My_photo_live_wallpaper_2014.listeners.ColorSelectListener;
import best.live_wallpapers.My_photo_live_wallpaper_2014.listeners.ShadeSelectListener;

import java.util.Random;

public class ColorFragment extends Fragment implements ShadeSelectListener, ColorSelectListener{
    /**
     * Color resources drawn from by applyRandomColors; nextInt over these 29 entries yields an
     * index from 0 to 28.
     */
    private int[] colorResIds = new int[]{
    		R.color.Aqua, R.color.Aquamarine, R.color.YellowGreen, R.color.Brown,
            R.color.Black, R.color.Blue, R.color.BurlyWood, R.color.CadetBlue, R.color.Chartreuse,
            R.color.Crimson, R.color.Chocolate, R.color.Coral,R.color.CornflowerBlue,
            R.color.DarkCyan, R.color.DarkGreen, R.color.YellowGreen, R.color.Yellow,
            R.color.GreenYellow, R.color.Khaki, R.color.FireBrick,
            R.color.ForestGreen, R.color.Fuchsia, R.color.Gold,
            R.color.Goldenrod, R.color.Gray, R.color.Green, R.color.HotPink, R.color.IndianRed,
            R.color.Indigo
    };

    /**
     * Shade arrays, one per base color position: onColorSelected loads the entry at the tapped
     * position, and the first entry fills the shade list when the view is created.
     */
    private int[] shadeResIds = new int[]{R.array.color_Grey, R.array.color_red,
            R.array.color_Pink, R.array.color_Purple,
            R.array.color_DeepPurple, R.array.color_Indigo,
            R.array.color_Blue, R.array.color_LightBlue,
            R.array.color_Cyan, R.array.color_Teal, R.array.color_Green,
            R.array.color_LightGreen, R.array.color_Lime,
            R.array.color_Yellow, R.array.color_Amber,
            R.array.color_Orange, R.array.color_DeepOrange,
            R.array.color_Brown, R.array.color_BlueGrey,
    };
    private AddText addText;
    private ColorSwatchAdapter colorAdapter;
    private ColorListAdapter shadeAdapter;
    /**
     * colorValues feed the base list and shadeValues the shade list; onShadeSelected reads
     * shadeValues, so it has to stay the same array that shadeAdapter shows.
     */
    private int[] colorValues, shadeValues;
    private ImageView randomButton;
    private Animation slideInAnimation;
    private RecyclerView shadeRecycler;
    /**
     * Kept as a field so onColorSelected can scroll the shade list back to its start.
     */
    private LinearLayoutManager layoutManager;

    private void applyRandomColors() {
        // clear existing shader to show color and set text again
        AddText.previewText.getPaint().setShader(null);
        AddText.previewText.setText(AddText.previewText.getText());

        // Each character becomes its own one-character span so that neighbouring letters can carry
        // different colors; empty text leaves the builder empty and the preview blank.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = AddText.previewText.getText().toString();

        Random random = new Random();

        // set color randomly to each char
        for (int i = 0; i < text.length(); i++) {
            // A fresh index is drawn for every character, so "Hi" may get two different colors or,
            // by chance, the same one twice.
            int randomColorIndex = random.nextInt(colorResIds.length);
            SpannableString spannableString =
                    new SpannableString(Character.toString(text.charAt(i)));
            int color = ContextCompat.getColor(getActivity(),colorResIds[randomColorIndex]);
            // The span runs from index 0 to 1, which is exactly the single character held by this
            // string.
            spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, 0);
            builder.append(spannableString);
        }
        AddText.previewText.setText(builder, null);
        AddText.previewText.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, container, false);

        randomButton = view.findViewById(R.id.random);
        RecyclerView colorListRecycler = view.findViewById(R.id.recyclerView1);
        shadeRecycler = view.findViewById(R.id.recyclerView2);

        colorListRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // Unlike the base list's manager, this one is kept in a field for the smooth scroll in
        // onColorSelected.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        shadeRecycler.setLayoutManager(layoutManager);

        // Uses the activity stored in onAttach as the context, so onAttach has to run first; the
        // one loaded animation object is reused for every base color tap.
        slideInAnimation = AnimationUtils.loadAnimation(addText, R.anim.slide_in_left);

        colorValues = getResources().getIntArray(R.array.color);
        // Until a base color is chosen, the shade list shows the first shade array.
        shadeValues = getResources().getIntArray(shadeResIds[0]);

        // Both adapters receive this fragment as their listener, which is how taps reach
        // onColorSelected and onShadeSelected.
        colorAdapter = new ColorSwatchAdapter(this, addText, colorValues);
        shadeAdapter = new ColorListAdapter(this, addText, shadeValues);

        colorListRecycler.setAdapter(colorAdapter);
        shadeRecycler.setAdapter(shadeAdapter);

        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.btn_bounce));
                applyRandomColors();
            }
        });

        SeekBar seekBar = view.findViewById(R.id.alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled into the 0 to 1 alpha range; with a max of 100, progress 40
                // gives 0.4. This changes the opacity of the whole preview view, not the span
                // colors.
                float alpha = (float) progress / seekBar.getMax();
                AddText.previewText.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    @Override
    public void onShadeSelected(View view, int position) {
        // Same per-character loop as onColorSelected, but every character gets the one shade at
        // the tapped position.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = AddText.previewText.getText().toString();

        // set whole text with selected shade
        for (int i = 0; i < text.length(); i++) {
            SpannableString spannableString =
                    new SpannableString(String.valueOf(text.charAt(i)));
            spannableString.setSpan(new ForegroundColorSpan(shadeValues[position]), 0, 1, 0);
            builder.append(spannableString);
        }

        AddText.previewText.setText(builder, null);
        // Clearing the shader removes any gradient so the span color is what gets drawn.
        AddText.previewText.getPaint().setShader(null);
        AddText.previewText.invalidate();
        shadeAdapter.notifyDataSetChanged();
        shadeRecycler.invalidate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Stores the host activity that onCreateView and onColorSelected pass to the adapters,
            // the animation and the scroller; if the cast fails the exception is only printed and
            // addText keeps its earlier value.
            addText = (AddText) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onColorSelected(View view, int position) {
        // The tapped item view is cast to LinearLayout, so the base color item layout must have
        // that root type.
        LinearLayout colorListView = (LinearLayout) view;

        // change colorListView appearance
        colorListView.startAnimation(slideInAnimation);
        colorListView.setBackgroundColor(Color.CYAN);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = AddText.previewText.getText().toString();

        // set whole text with selected color
        for (int i = 0; i < text.length(); i++) {
            SpannableString spannableString =
                    new SpannableString(String.valueOf(text.charAt(i)));
            spannableString.setSpan(new ForegroundColorSpan(colorValues[position]), 0, 1, 0);
            builder.append(spannableString);
        }

        AddText.previewText.setText(builder, null);
        AddText.previewText.getPaint().setShader(null);
        AddText.previewText.invalidate();
        colorAdapter.notifyDataSetChanged();

        // add shade colors as per selected color
        shadeValues = getResources().getIntArray(shadeResIds[position]);
        shadeAdapter.setColors(shadeValues);
        shadeAdapter.notifyDataSetChanged();

        // scroll to top of shade list
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(addText) {
            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);

    }

}
