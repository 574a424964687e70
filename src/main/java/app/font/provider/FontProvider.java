/*
 * Each provider instance builds its own list of 25 fonts in a fixed order. Every entry is a
 * FontResource made by createFontResource, with a display name, a path under text_fonts/, the
 * ASSERT source and a null context. Callers read the public fonts list directly, and positions
 * follow insertion order. Reordering or inserting lines therefore changes which index maps to
 * which font, and anything that stores an index would then pick a different font.
 */
package app.font.provider;

import java.util.ArrayList;
import java.util.List;

import app.font.item.FontResource;
import app.resource.ResourceItem;

public class FontProvider {
	public List<FontResource> fonts = new ArrayList<>();
	
	public FontProvider() {
		// This first entry has an empty path, unlike every other entry.
		this.fonts.add(createFontResource("Default" , ""));
		// Paths keep each file's exact name and case, such as Filxgirl.TTF against SEASRN.ttf.
		// Display names can differ from file names: Bubble maps to bubble.ttf, and Gotham-Book.otf
		// keeps its extension.
		this.fonts.add(createFontResource("Sail-Regular" , "text_fonts/Sail-Regular.otf"));
		this.fonts.add(createFontResource("danielbd" , "text_fonts/danielbd.ttf"));
		this.fonts.add(createFontResource("PUSAB" , "text_fonts/PUSAB.otf"));
		this.fonts.add(createFontResource("Filxgirl" , "text_fonts/Filxgirl.TTF"));
		this.fonts.add(createFontResource("SEASRN" , "text_fonts/SEASRN.ttf"));
		this.fonts.add(createFontResource("Windsong" , "text_fonts/Windsong.ttf"));
		this.fonts.add(createFontResource("Gotham-Book.otf" , "text_fonts/Gotham-Book.otf"));
		this.fonts.add(createFontResource("Blackout" , "text_fonts/Blackout.ttf"));
		this.fonts.add(createFontResource("GeosansLight" , "text_fonts/GeosansLight.ttf"));
		this.fonts.add(createFontResource("Intro" , "text_fonts/Intro.otf"));
		this.fonts.add(createFontResource("JennaSue" , "text_fonts/JennaSue.ttf"));
		this.fonts.add(createFontResource("Langdon" , "text_fonts/Langdon.otf"));
		this.fonts.add(createFontResource("NuptialScriptLTStd" , "text_fonts/NuptialScriptLTStd.otf"));
		this.fonts.add(createFontResource("Ostrich" , "text_fonts/Ostrich.ttf"));
		this.fonts.add(createFontResource("Bubble" , "text_fonts/bubble.ttf"));
		this.fonts.add(createFontResource("LOVERBOY" , "text_fonts/LOVERBOY.TTF"));
		this.fonts.add(createFontResource("BILLD" , "text_fonts/BILLD.TTF"));
		this.fonts.add(createFontResource("BILLO" , "text_fonts/BILLO.TTF"));
		this.fonts.add(createFontResource("Denne_Shuffle" , "text_fonts/Denne_Shuffle.ttf"));
		this.fonts.add(createFontResource("Fonarto_XT" , "text_fonts/Fonarto_XT.otf"));
		this.fonts.add(createFontResource("LOVE-BOX-demo" , "text_fonts/LOVE-BOX-demo.ttf"));
		this.fonts.add(createFontResource("MidnightConstellations" , "text_fonts/MidnightConstellations.ttf"));
		this.fonts.add(createFontResource("OhMyGodStars" , "text_fonts/OhMyGodStars.ttf"));
		this.fonts.add(createFontResource("Too_Freakin_Cute_Demo" , "text_fonts/Too_Freakin_Cute_Demo.ttf"));
	}
	
	/**
	 * Only the name and path change between calls. The context is set to null and the source to
	 * ASSERT on each new item.
	 */
	public FontResource createFontResource(String fontName , String fontPath) {
		FontResource res = new FontResource();
		res.setContext(null);
		res.setName(fontName);
		res.fontPath = fontPath;
		res.source = ResourceItem.SourceType.ASSERT;
		return res;
	}
}
