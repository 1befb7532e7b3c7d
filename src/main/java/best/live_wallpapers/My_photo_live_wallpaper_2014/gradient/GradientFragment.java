/*
 * Lets the user pick a gradient fill for the shared preview text held statically on AddText,
 * either from a ten-row list or as a random colour pair. onCreateView fills the list with ten
 * copies of the current preview text and wires a random-pair button and an item-click handler. The
 * inner adapter builds each row with its own gradient sample, a check box marking the selected
 * row, and click handlers that paint the same gradient onto AddText.previewText. Every choice sets
 * a LinearGradient or RadialGradient as the shader of the target view's Paint, after switching
 * that view to a software layer. A single text watcher on AddText.inputText is added by the first
 * row built and removed in onDestroyView, and it redraws the rows as the input changes. Row
 * position selects the gradient, so positions 0 to 9 in the adapter, the item-click handler and
 * both row click handlers must stay in step.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.gradient;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import best.live_wallpapers.My_photo_live_wallpaper_2014.AddText;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.util.ArrayList;
import java.util.Random;

public class GradientFragment extends Fragment {

    //random 2 colors for gradient
    private String [] gradientColors={"#3F51B5","#FF4081","#000000","#FFFF00","#FF4500","#FF00FF","#DC143C","#C71585","#BA55D3","#000080","#006400",
            "#00BFFF","#191970","#8B4513","#F0DC82","#FF007F","#DE5D83","#FF9966","#7FFFD4","#008B8B","#872657","#FF1C00","#002147"};
    /**
     * Bounces on each tap and paints a random two-colour gradient onto the shared preview.
     */
    private ImageButton autoChange;
    /**
     * Adapter for the list. The text watcher calls notifyDataSetChanged on it so that every row is
     * rebuilt when the input text changes.
     */
    private GradientListAdapter adapter;
    /**
     * Row data, one string per row and ten after onCreateView. Only its size reaches the rows,
     * because getView reads its text from AddText rather than from this list.
     */
    private ArrayList<String> items=new ArrayList<>();
    /**
     * Points at the preview TextView of the row most recently built by getView, since every call
     * overwrites it. The text watcher writes into whichever row that is at the time.
     */
    private TextView previewText;
    /** The one watcher on AddText.inputText, from the first row built until the view goes. */
    private TextWatcher inputWatcher;

    /**
     * Inflates the tab, wires the random button and fills the list. It reads AddText.previewText,
     * so that static view must already exist before this fragment's view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v= inflater.inflate(R.layout.gradient_tab,container,false);

        autoChange=v.findViewById(R.id.autochange);
        autoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the bounce animation from the fragment's context on each tap; getContext()
                // is only non-null while the fragment is attached.
                autoChange.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.btn_bounce));
                //random 2 colors for gradient
                Random rand=new Random();
                // Each index is drawn independently from 0 to 22 over the 23 entries of
                // gradientColors, so the two can coincide and give one flat colour. For example,
                // index1 = index2 = 4 parses the same string twice.
                int index1=rand.nextInt(gradientColors.length);
                int index2=rand.nextInt(gradientColors.length);
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // every entry in gradientColors must be a valid colour code.
                int colors[]=new int[]{Color.parseColor(gradientColors[index1]),
                        Color.parseColor(gradientColors[index2])};

                // Stops at 0 and 1 put the first colour at the start of the ramp and the second at
                // its end.
                float position[]={0, 1};
                // MIRROR reflects the ramp past its end instead of clamping, so text taller than
                // the gradient sees the colours run back and forth.
                Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                // Vertical gradient from y = 0 to y = 50 in the view's drawing coordinates. With
                // MIRROR, a pixel at y = 75 lies 1.5 ramps down and maps back to 0.5, the midpoint
                // between the two colours.
                LinearGradient linearGradient = new LinearGradient(0,0,0,50,colors,position,tileMode);
                // Puts the shared preview on a software layer before the shader is set, so its
                // text is drawn by the software renderer. Every branch in this file repeats this
                // step before setShader.
                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                AddText.previewText.getPaint().setShader(linearGradient);
                // Changing the Paint's shader does not by itself ask for a redraw, so invalidate
                // makes the preview repaint with the new gradient.
                AddText.previewText.invalidate();
            }
        });

        //show preview text on gradient
        items.clear();
        // The items field outlives the view, which is why it is cleared just above; without that,
        // each recreation of the view would add ten more rows. Positions 0 through 9 inclusive
        // give exactly ten rows, one per gradient case below.
        for(int i=0;i<=9;i++){
            items.add(AddText.previewText.getText().toString());
        }
        ListView listView=v.findViewById(R.id.gradient_listview);
        // The single-choice layout id goes to ArrayAdapter, but getView inflates its own row
        // layout. That id therefore only reaches the base class's drop-down path.
        adapter=new GradientListAdapter(getContext(),android.R.layout.simple_list_item_single_choice,items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Applies the row's gradient to the shared preview on an item click. Unlike the row click
        // handlers inside the adapter, it leaves selectedPosition unchanged, so the tick stays
        // where it was.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Positions 0 to 3 use vertical linear gradients and 4 to 9 use radial ones. A
                // position outside 0 to 9 matches no case and leaves the shader as it was.
                switch (pos){
                    case 0:
                        //gray blue
                        int colors[]={Color.DKGRAY,Color.CYAN};
                        // A null positions array spreads the colours evenly, which for two colours
                        // is the same as the {0, 1} stops passed by the other cases.
                        LinearGradient linearGradient=new LinearGradient(0,0,0,50,colors,null,Shader.TileMode.MIRROR);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(linearGradient);
                        AddText.previewText.invalidate();
                        break;
                    case 1:
                        //purple orchild
                        int colorsPurple[]=new int[]{Color.parseColor("#DD5E89"),Color.parseColor("#F7BB97")};
                        float [] positionPurple={0,1};
                        Shader.TileMode modePurple=Shader.TileMode.MIRROR;
                        // Reuses the linearGradient variable declared in case 0. This is legal
                        // because all cases share one switch scope, and the assignment here gives
                        // it a value even when case 0 never ran.
                        linearGradient=new LinearGradient(0,0,0,50,colorsPurple,positionPurple,modePurple);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(linearGradient);
                        break;
                    case 2:
                        //green blue
                        int colorsGreen[]=new int[]{Color.parseColor("#4CB8C4"),Color.parseColor("#3CD3AD")};
                        float [] positionGreen={0,1};
                        Shader.TileMode modeGreen=Shader.TileMode.MIRROR;
                        linearGradient=new LinearGradient(0,0,0,50,colorsGreen,positionGreen,modeGreen);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(linearGradient);
                        break;
                    case 3:
                        //black grape
                        int colorsBlack[]=new int[]{Color.parseColor("#1D2B64"),Color.parseColor("#F8CDDA")};
                        float [] positionBlack={0,1};
                        Shader.TileMode modeBlack=Shader.TileMode.MIRROR;
                        linearGradient=new LinearGradient(0,0,0,50,colorsBlack,positionBlack,modeBlack);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(linearGradient);
                        break;
                    case 4:
                        //radial red, yelow
                        int colorsRedYellow[]=new int[]{Color.parseColor("#FF512F"),Color.parseColor("#F09819")};
                        float[] positionRedYellow={0,1};
                        Shader.TileMode modeRedYellow=Shader.TileMode.MIRROR;
                        // Radial gradient centred at the view's origin with a radius of 3 pixels;
                        // MIRROR reflects it outward into rings 3 pixels wide. A point 4 pixels
                        // from the origin lies at 4/3 of the radius and mirrors back to 2/3 of the
                        // way from the first colour to the second.
                        RadialGradient radialGradient=new RadialGradient(0,0,3,colorsRedYellow,positionRedYellow,modeRedYellow);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(radialGradient);
                        break;
                    case 5:
                        //sky beam
                        int [] colorsSky={Color.parseColor(gradientColors[1]),Color.parseColor(gradientColors[2])};
                        float[] positionSky={0,1};
                        Shader.TileMode modeSky=Shader.TileMode.MIRROR;
                        radialGradient=new RadialGradient(0,0,3,colorsSky,positionSky,modeSky);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(radialGradient);
                        break;
                    case 6:
                        //lush
                        int [] colorsLush={Color.parseColor(gradientColors[3]),Color.parseColor(gradientColors[4])};
                        float[] positionLush={0,1};
                        Shader.TileMode modeLush=Shader.TileMode.MIRROR;
                        radialGradient=new RadialGradient(0,0,3,colorsLush,positionLush,modeLush);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(radialGradient);
                        break;
                    case 7:
                        //moab
                        int [] colorsMoab={Color.parseColor(gradientColors[5]),Color.parseColor(gradientColors[6])};
                        float[] positionMoab={0,1};
                        Shader.TileMode modeMoab=Shader.TileMode.MIRROR;
                        radialGradient=new RadialGradient(0,0,3,colorsMoab,positionMoab,modeMoab);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(radialGradient);
                        break;
                    case 8:
                        //blue red
                        int [] colorsRedBlue={Color.parseColor(gradientColors[12]),Color.parseColor(gradientColors[8])};
                        float[] positionRedBlue={0,1};
                        Shader.TileMode modeRedBlue=Shader.TileMode.MIRROR;
                        radialGradient=new RadialGradient(0,0,3,colorsRedBlue,positionRedBlue,modeRedBlue);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(radialGradient);
                        break;
                    case 9:
                        //blue green
                        int [] colorsAway={Color.parseColor(gradientColors[9]),Color.parseColor(gradientColors[10])};
                        float[] positionAway={0,1};
                        Shader.TileMode modeAway=Shader.TileMode.MIRROR;
                        radialGradient=new RadialGradient(0,0,3,colorsAway,positionAway,modeAway);
                        AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                        AddText.previewText.getPaint().setShader(radialGradient);
                        break;
                }
            }
        });
        return v;
    }

    /**
     * Detaches the text watcher tied to this view's rows and clears the field. The next getView
     * after the view is recreated then registers a fresh watcher, instead of an old one writing
     * into discarded rows.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AddText.inputText.removeTextChangedListener(inputWatcher);
        inputWatcher = null;
    }

    /**
     * Builds each list row as a gradient-filled copy of the preview text with a check box. When a
     * row's text or box is tapped, it applies that row's gradient to AddText.previewText.
     */
    public class GradientListAdapter extends ArrayAdapter {
        /**
         * Position of the ticked row. It starts at 0 so the first row shows checked, getView
         * compares each row against it, and unticking a box resets it to 0.
         */
        int selectedPosition=0;
        /**
         * ArrayAdapter takes its row count from this list, which gives ten rows after
         * onCreateView.
         */
        GradientListAdapter(Context context, int layout, ArrayList<String> items){
            super(context,layout,items);
        }
        /**
         * Drop-down views come from the base class through buildDropDownView and use the layout id
         * given to the constructor, so they show none of the gradient styling that getView adds.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildDropDownView(position,convertView,parent);
        }

        /**
         * Sits between getDropDownView and the base implementation and adds nothing of its own.
         */
        View buildDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call and never reuses convertView. Each notifyDataSetChanged
         * therefore rebuilds every visible row, re-runs the shader switch and reattaches both
         * click listeners.
         */
        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            // getLayoutInflater here is the fragment's own, so the adapter must only be asked for
            // views while the fragment is attached.
            View v=getLayoutInflater().inflate(R.layout.gradient_list_layout1,parent,false);
            // Overwrites the shared previewText field with this row's view, so after a full pass
            // it refers to the last row built.
            previewText=v.findViewById(R.id.gradient_font1);
            final CheckBox checkBox=v.findViewById(R.id.gradient_checkbox1);
            // On each rebuild only the row matching selectedPosition shows a tick.
            checkBox.setChecked(position==selectedPosition);

            // Every row shows the shared preview's current text, not its entry from items.
            previewText.setText(AddText.previewText.getText().toString());
            //default
            if(AddText.inputText.getText().toString().length()==0){
                // The empty check reads AddText.inputText rather than the preview, so an empty
                // input shows the placeholder even when the shared preview still holds older text.
                previewText.setText("Your Name");
            }

            // Only the first row built registers the watcher. The null check stops later rows and
            // rebuilds from stacking more listeners on the same input, and onDestroyView clears
            // the field so a new view can register one again.
            if (inputWatcher == null) AddText.inputText.addTextChangedListener(inputWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every edit, keystrokes included. It writes the new input into the
                    // row held in previewText, then asks for a rebuild of all rows so that each
                    // one rereads the shared preview.
                    previewText.setText(AddText.inputText.getText().toString());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Writes the input into the row held in previewText once more after the edit
                    // is complete, this time without asking for a rebuild.
                    previewText.setText(AddText.inputText.getText().toString());
                }
            });

            // Paints this row's own text with the gradient for its position as a sample, leaving
            // the shared preview untouched. Each position selects the same colour pair in the
            // click handlers below, so changing one case means changing all four switches in this
            // file.
            switch (position){
                case 0:
                    //gray -blue
                    int colors[]={Color.DKGRAY,Color.CYAN};
                    float [] position1={0,1};
                    Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                    LinearGradient linearGradient=new LinearGradient(0,0,0,50,colors,position1,tileMode);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(linearGradient);
                    break;
                case 1:
                    //pink orchild
                    int colorsPurple[]=new int[]{Color.parseColor("#DD5E89"),Color.parseColor("#F7BB97")};
                    float [] positionPurple={0,1};
                    Shader.TileMode modePurple=Shader.TileMode.MIRROR;
                    linearGradient=new LinearGradient(0,0,0,50,colorsPurple,positionPurple,modePurple);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(linearGradient);
                    break;
                case 2:
                    //green blue
                    int colorsGreen[]=new int[]{Color.parseColor("#4CB8C4"),Color.parseColor("#3CD3AD")};
                    float [] positionGreen={0,1};
                    Shader.TileMode modeGreen=Shader.TileMode.MIRROR;
                    linearGradient=new LinearGradient(0,0,0,50,colorsGreen,positionGreen,modeGreen);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(linearGradient);
                    break;
                case 3:
                    //black grape
                    int colorsBlack[]=new int[]{Color.parseColor("#1D2B64"),Color.parseColor("#F8CDDA")};
                    float [] positionBlack={0,1};
                    Shader.TileMode modeBlack=Shader.TileMode.MIRROR;
                    linearGradient=new LinearGradient(0,0,0,50,colorsBlack,positionBlack,modeBlack);
                    previewText.setLayerType(View.LAYER_TYPE_NONE,null);
                    previewText.getPaint().setShader(linearGradient);
                    break;
                case 4:
                    //red yellow
                    int colorsRedYellow[]=new int[]{Color.parseColor("#FF512F"),Color.parseColor("#F09819")};
                    float[] positionRedYellow={0,1};
                    Shader.TileMode modeRedYellow=Shader.TileMode.MIRROR;
                    // Row samples for positions 4 and 5 use a radius of 1 pixel, giving rings a
                    // third as wide as the 3-pixel ones the click handlers put on the shared
                    // preview. A point 2 pixels out here mirrors back to the start colour.
                    RadialGradient radialGradient=new RadialGradient(0,0,1,colorsRedYellow,positionRedYellow,modeRedYellow);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(radialGradient);
                    break;
                case 5:
                    //sky beam
                    int [] colorsSky={Color.parseColor(gradientColors[1]),Color.parseColor(gradientColors[2])};
                    float[] positionSky={0,1};
                    Shader.TileMode modeSky=Shader.TileMode.MIRROR;
                    radialGradient=new RadialGradient(0,0,1,colorsSky,positionSky,modeSky);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(radialGradient);
                    break;
                case 6:
                    //mild
                    int [] colorsLush={Color.parseColor(gradientColors[3]),Color.parseColor(gradientColors[4])};
                    float[] positionLush={0,1};
                    Shader.TileMode modeLush=Shader.TileMode.MIRROR;
                    // From position 6 onward the samples use the same 3-pixel radius as the shared
                    // preview.
                    radialGradient=new RadialGradient(0,0,3,colorsLush,positionLush,modeLush);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(radialGradient);
                    break;
                case 7:
                    //moab
                    int [] colorsMoab={Color.parseColor(gradientColors[5]),Color.parseColor(gradientColors[6])};
                    float[] positionMoab={0,1};
                    Shader.TileMode modeMoab=Shader.TileMode.MIRROR;
                    radialGradient=new RadialGradient(0,0,3,colorsMoab,positionMoab,modeMoab);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(radialGradient);
                    break;
                case 8:
                    //blue red
                    int [] colorsRedBlue={Color.parseColor(gradientColors[12]),Color.parseColor(gradientColors[8])};
                    float[] positionRedBlue={0,1};
                    Shader.TileMode modeRedBlue=Shader.TileMode.MIRROR;
                    radialGradient=new RadialGradient(0,0,3,colorsRedBlue,positionRedBlue,modeRedBlue);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(radialGradient);
                    break;
                case 9:
                    //blue green
                    int [] colorsAway={Color.parseColor(gradientColors[9]),Color.parseColor(gradientColors[10])};
                    float[] positionAway={0,1};
                    Shader.TileMode modeAway=Shader.TileMode.MIRROR;
                    radialGradient=new RadialGradient(0,0,3,colorsAway,positionAway,modeAway);
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                    previewText.getPaint().setShader(radialGradient);
                    break;
            }

            // Tapping a row's text selects it in the same way as ticking its box. Setting the box
            // to false and then true leaves it checked whatever its earlier state, so the checked
            // branch runs and applies this row's gradient.
            previewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(false);
                    checkBox.setChecked(true);
                    if (checkBox.isChecked()) {
                        // Records the pick before the notifyDataSetChanged below, so the rebuild
                        // moves the tick to this row.
                        selectedPosition = position;
                        switch (position) {
                            case 0:
                                int colors[] = {Color.DKGRAY, Color.CYAN};
                                float[] position1 = {0, 1};
                                LinearGradient linearGradient = new LinearGradient(0, 0, 0, 50, colors, position1, Shader.TileMode.MIRROR);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                AddText.previewText.invalidate();
                                break;
                            case 1:
                                int colorsPurple[] = new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                                float[] positionPurple = {0, 1};
                                Shader.TileMode modePurple = Shader.TileMode.MIRROR;
                                linearGradient = new LinearGradient(0, 0, 0, 50, colorsPurple, positionPurple, modePurple);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                break;
                            case 2:
                                //green blue
                                int colorsGreen[] = new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                                float[] positionGreen = {0, 1};
                                Shader.TileMode modeGreen = Shader.TileMode.MIRROR;
                                linearGradient = new LinearGradient(0, 0, 0, 50, colorsGreen, positionGreen, modeGreen);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                break;
                            case 3:
                                //black grape
                                int colorsBlack[] = new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                                float[] positionBlack = {0, 1};
                                Shader.TileMode modeBlack = Shader.TileMode.MIRROR;
                                linearGradient = new LinearGradient(0, 0, 0, 50, colorsBlack, positionBlack, modeBlack);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                break;
                            case 4:
                                //red yellow
                                int colorsRedYellow[] = new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                                float[] positionRedYellow = {0, 1};
                                Shader.TileMode modeRedYellow = Shader.TileMode.MIRROR;
                                RadialGradient radialGradient = new RadialGradient(0, 0, 3, colorsRedYellow, positionRedYellow, modeRedYellow);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 5:
                                //sky beam
                                int[] colorsSky = {Color.parseColor(gradientColors[1]), Color.parseColor(gradientColors[2])};
                                float[] positionSky = {0, 1};
                                Shader.TileMode modeSky = Shader.TileMode.MIRROR;
                                radialGradient = new RadialGradient(0, 0, 3, colorsSky, positionSky, modeSky);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 6:
                                //lush
                                int[] colorsLush = {Color.parseColor(gradientColors[3]), Color.parseColor(gradientColors[4])};
                                float[] positionLush = {0, 1};
                                Shader.TileMode modeLush = Shader.TileMode.MIRROR;
                                radialGradient = new RadialGradient(0, 0, 3, colorsLush, positionLush, modeLush);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 7:
                                //moab
                                int[] colorsMoab = {Color.parseColor(gradientColors[5]), Color.parseColor(gradientColors[6])};
                                float[] positionMoab = {0, 1};
                                Shader.TileMode modeMoab = Shader.TileMode.MIRROR;
                                radialGradient = new RadialGradient(0, 0, 3, colorsMoab, positionMoab, modeMoab);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 8:
                                //blue red
                                int [] colorsRedBlue={Color.parseColor(gradientColors[12]),Color.parseColor(gradientColors[8])};
                                float[] positionRedBlue={0,1};
                                Shader.TileMode modeRedBlue=Shader.TileMode.MIRROR;
                                radialGradient=new RadialGradient(0,0,3,colorsRedBlue,positionRedBlue,modeRedBlue);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 9:
                                //blue green
                                int [] colorsAway={Color.parseColor(gradientColors[9]),Color.parseColor(gradientColors[10])};
                                float[] positionAway={0,1};
                                Shader.TileMode modeAway=Shader.TileMode.MIRROR;
                                radialGradient=new RadialGradient(0,0,3,colorsAway,positionAway,modeAway);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                        }
                    }else{
                        selectedPosition=0;
                    }
                    // Rebuilds every row so the boxes match selectedPosition. The rebuild also
                    // points previewText at the last row built.
                    notifyDataSetChanged();
                }
            });

            // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
            // reports the new state. Ticking selects this row and paints its gradient, and
            // unticking moves the selection back to row 0.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(checkBox.isChecked()){
                        // Set before the rebuild at the end of this handler, so the tick follows
                        // the tap.
                        selectedPosition=position;
                        switch (position){
                            case 0:
                                int colors[]={Color.DKGRAY,Color.CYAN};
                                float [] position1={0,1};
                                LinearGradient linearGradient = new LinearGradient(0,0,0,50,colors,position1,Shader.TileMode.MIRROR);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                AddText.previewText.invalidate();
                                break;
                            case 1:
                                int colorsPurple[]=new int[]{Color.parseColor("#DD5E89"),Color.parseColor("#F7BB97")};
                                float [] positionPurple={0,1};
                                Shader.TileMode modePurple=Shader.TileMode.MIRROR;
                                linearGradient=new LinearGradient(0,0,0,50,colorsPurple,positionPurple,modePurple);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                break;
                            case 2:
                                //green blue
                                int colorsGreen[]=new int[]{Color.parseColor("#4CB8C4"),Color.parseColor("#3CD3AD")};
                                float [] positionGreen={0,1};
                                Shader.TileMode modeGreen=Shader.TileMode.MIRROR;
                                linearGradient=new LinearGradient(0,0,0,50,colorsGreen,positionGreen,modeGreen);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                break;
                            case 3:
                                //black grape
                                int colorsBlack[]=new int[]{Color.parseColor("#1D2B64"),Color.parseColor("#F8CDDA")};
                                float [] positionBlack={0,1};
                                Shader.TileMode modeBlack=Shader.TileMode.MIRROR;
                                linearGradient=new LinearGradient(0,0,0,50,colorsBlack,positionBlack,modeBlack);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(linearGradient);
                                break;
                            case 4:
                                //red yellow
                                int colorsRedYellow[]=new int[]{Color.parseColor("#FF512F"),Color.parseColor("#F09819")};
                                float[] positionRedYellow={0,1};
                                Shader.TileMode modeRedYellow=Shader.TileMode.MIRROR;
                                RadialGradient radialGradient=new RadialGradient(0,0,3,colorsRedYellow,positionRedYellow,modeRedYellow);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 5:
                                //sky beam
                                int [] colorsSky={Color.parseColor(gradientColors[1]),Color.parseColor(gradientColors[2])};
                                float[] positionSky={0,1};
                                Shader.TileMode modeSky=Shader.TileMode.MIRROR;
                                radialGradient=new RadialGradient(0,0,3,colorsSky,positionSky,modeSky);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 6:
                                //lush
                                int [] colorsLush={Color.parseColor(gradientColors[3]),Color.parseColor(gradientColors[4])};
                                float[] positionLush={0,1};
                                Shader.TileMode modeLush=Shader.TileMode.MIRROR;
                                radialGradient=new RadialGradient(0,0,3,colorsLush,positionLush,modeLush);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 7:
                                //moab
                                int [] colorsMoab={Color.parseColor(gradientColors[5]),Color.parseColor(gradientColors[6])};
                                float[] positionMoab={0,1};
                                Shader.TileMode modeMoab=Shader.TileMode.MIRROR;
                                radialGradient=new RadialGradient(0,0,3,colorsMoab,positionMoab,modeMoab);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 8:
                                //blue red
                                int [] colorsRedBlue={Color.parseColor(gradientColors[12]),Color.parseColor(gradientColors[8])};
                                float[] positionRedBlue={0,1};
                                Shader.TileMode modeRedBlue=Shader.TileMode.MIRROR;
                                radialGradient=new RadialGradient(0,0,3,colorsRedBlue,positionRedBlue,modeRedBlue);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                            case 9:
                                //blue green
                                int [] colorsAway={Color.parseColor(gradientColors[9]),Color.parseColor(gradientColors[10])};
                                float[] positionAway={0,1};
                                Shader.TileMode modeAway=Shader.TileMode.MIRROR;
                                radialGradient=new RadialGradient(0,0,3,colorsAway,positionAway,modeAway);
                                AddText.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                                AddText.previewText.getPaint().setShader(radialGradient);
                                break;
                        }
                    }else{
                        // Unticking moves the tick to row 0, while the shared preview keeps
                        // whatever shader it last had.
                        selectedPosition=0;
                    }
                    // The rebuild redraws each box from selectedPosition, which undoes the box's
                    // own toggle wherever the two differ.
                    notifyDataSetChanged();
                }
            });

            return v;
        }

    }

    /**
     * Adds nothing beyond the base attach. The adapter and the click handlers depend on the
     * context that attaching provides.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
