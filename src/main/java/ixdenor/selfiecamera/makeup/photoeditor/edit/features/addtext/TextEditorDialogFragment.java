/*
 * Full-screen dialog that edits one AddTextProperties object. show copies the given properties
 * into the fragment's own object, the views change that copy, and showProperties redraws the edit
 * field, the alignment label and the font highlight after every change. Done with text that is
 * blank after trimming calls onBackButton instead of onDone; otherwise the untrimmed text goes
 * into the copy, and the copy itself is handed to onDone. Cancel, the back key and any other
 * dialog cancel call onBackButton. setOnTextEditorListener must be called before the user acts,
 * because textEditor is used without a null check.
 */
package ixdenor.selfiecamera.makeup.photoeditor.edit.features.addtext;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.BrushColorListener;
import ixdenor.selfiecamera.makeup.photoeditor.edit.features.draw.ColorAdapter;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.FontUtils;

/**
 * The text editor: the user types the text and picks its colour, font (FontUtils' fonts), size and
 * alignment, shown on the typed text. Done hands the properties to the listener (an empty text
 * counts as going back); cancel and the back key call onBackButton.
 */
public class TextEditorDialogFragment extends DialogFragment implements BrushColorListener {

    public static final String TAG = "TextEditorDialogFragment";
    /**
     * The three arrays are parallel and share one index: the alignment, its label, and the gravity
     * applied to the edit field.
     */
    private static final Layout.Alignment[] ALIGNMENTS = {Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE};
    private static final String[] ALIGNMENT_NAMES = {"Left", "Center", "Right"};
    private static final int[] GRAVITIES = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};

    public interface TextEditor {
        void onDone(AddTextProperties addTextProperties);

        void onBackButton();
    }

    /** A copy of the properties given to show, so the sticker being edited keeps its own. */
    public AddTextProperties addTextProperties = new AddTextProperties();
    public TextEditor textEditor;
    public EditText addTextEditText;
    public TextView textAlign;
    public LinearLayout fontList;

    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity) {
        return show(appCompatActivity, new AddTextProperties());
    }

    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity, AddTextProperties addTextProperties) {
        TextEditorDialogFragment textEditorDialogFragment = new TextEditorDialogFragment();
        // The values are copied before the fragment is shown, so onCreateView already sees them
        // when it builds the views.
        AddTextProperties copy = textEditorDialogFragment.addTextProperties;
        copy.text = addTextProperties.text;
        copy.textColor = addTextProperties.textColor;
        copy.textSize = addTextProperties.textSize;
        copy.fontName = addTextProperties.fontName;
        copy.textAlign = addTextProperties.textAlign;
        copy.padding = addTextProperties.padding;
        textEditorDialogFragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return textEditorDialogFragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the full screen and keeps the soft keyboard open while
        // the dialog is visible.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment_add_text_dialog, container, false);
        addTextEditText = view.findViewById(R.id.add_text_edit_text);
        addTextEditText.setText(addTextProperties.text);
        // Puts the cursor after the existing text, so typing appends to it.
        addTextEditText.setSelection(addTextEditText.length());
        addTextEditText.requestFocus();
        textAlign = view.findViewById(R.id.textAlign);
        textAlign.setOnClickListener(v -> {
            // Cycles left, center, right and back to left. For example, ALIGN_OPPOSITE is index 2,
            // (2 + 1) % 3 = 0, so the next tap gives ALIGN_NORMAL.
            addTextProperties.textAlign = ALIGNMENTS[(alignmentIndex() + 1) % ALIGNMENTS.length];
            showProperties();
        });
        SeekBar textSize = view.findViewById(R.id.textSize);
        // The slider's progress is the size less 20, so the default 60 starts at 40 and progress 0
        // means 20 px. Setting it before the listener is attached keeps showProperties from
        // running here, before fontList has been looked up.
        textSize.setProgress(addTextProperties.textSize - 20);
        textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                addTextProperties.textSize = progress + 20;
                showProperties();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ColorAdapter colorAdapter = new ColorAdapter(getContext(), this);
        // Masks off alpha and formats the colour as upper-case #RRGGBB to find it in the palette.
        // Color.WHITE gives "#FFFFFF", and a colour not in the list gives index -1.
        colorAdapter.setSelectedColorIndex(ColorAdapter.colors.indexOf(String.format("#%06X", addTextProperties.textColor & 0xFFFFFF)));
        RecyclerView rvColor = view.findViewById(R.id.rvColor);
        rvColor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvColor.setAdapter(colorAdapter);
        fontList = view.findViewById(R.id.fontList);
        // Adds one "Abc" preview per font, drawn in that font. The tag keeps the font name so
        // showProperties can find the chosen row.
        for (String fontName : FontUtils.getListFonts()) {
            TextView font = new TextView(getContext());
            font.setText("Abc");
            font.setTextColor(Color.WHITE);
            font.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            font.setPadding(24, 12, 24, 12);
            font.setTag(fontName);
            FontUtils.setFontByName(getContext(), font, fontName);
            font.setOnClickListener(v -> {
                addTextProperties.fontName = fontName;
                showProperties();
            });
            fontList.addView(font);
        }
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            String text = addTextEditText.getText().toString();
            // Whitespace-only text counts as going back, but non-blank text is stored untrimmed,
            // spaces included.
            if (text.trim().isEmpty()) {
                textEditor.onBackButton();
            } else {
                addTextProperties.text = text;
                textEditor.onDone(addTextProperties);
            }
            // dismiss runs in both branches, after the listener has been called.
            dismiss();
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            textEditor.onBackButton();
            dismiss();
        });
        showProperties();
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        textEditor.onBackButton();
    }

    @Override
    public void onColorChanged(String colorCode) {
        // Color.parseColor turns the "#RRGGBB" code into an opaque colour int, which
        // showProperties applies at once.
        addTextProperties.textColor = Color.parseColor(colorCode);
        showProperties();
    }

    /**
     * Returns the position of the current alignment in ALIGNMENTS, or 1 (center) when it matches
     * none, such as a null textAlign. This keeps the lookups into the parallel arrays in range.
     */
    private int alignmentIndex() {
        for (int i = 0; i < ALIGNMENTS.length; i++) {
            if (ALIGNMENTS[i] == addTextProperties.textAlign) {
                return i;
            }
        }
        return 1;
    }

    /** Shows the chosen colour, size, font and alignment on the typed text. */
    private void showProperties() {
        addTextEditText.setTextColor(addTextProperties.textColor);
        // Uses the PX unit because textSize is kept in pixels; the single-argument setTextSize
        // would read the value as sp.
        addTextEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextProperties.textSize);
        // Null means the default font. Every font row carries a name, so once one is tapped this
        // branch is no longer taken.
        if (addTextProperties.fontName == null) {
            addTextEditText.setTypeface(Typeface.DEFAULT);
        } else {
            FontUtils.setFontByName(getContext(), addTextEditText, addTextProperties.fontName);
        }
        // Horizontal gravity follows the alignment, combined with vertical centring each time; for
        // example, ALIGN_OPPOSITE gives Gravity.RIGHT.
        addTextEditText.setGravity(GRAVITIES[alignmentIndex()] | Gravity.CENTER_VERTICAL);
        textAlign.setText(ALIGNMENT_NAMES[alignmentIndex()]);
        // Highlights only the row whose tag equals fontName. With a null fontName no row matches,
        // and all rows stay transparent.
        for (int i = 0; i < fontList.getChildCount(); i++) {
            View font = fontList.getChildAt(i);
            font.setBackgroundColor(font.getTag().equals(addTextProperties.fontName) ? Color.parseColor("#E91E63") : Color.TRANSPARENT);
        }
    }
}
