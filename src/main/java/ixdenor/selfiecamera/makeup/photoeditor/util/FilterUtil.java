/*
 * Maps filter display names to FilterType values from the filter library. The static map is keyed
 * by exact, case-sensitive strings, such as "Pear" for FilterType.PEAR. The FilterTypes enum
 * carries those same strings, and getFilterType resolves either a raw name or an enum constant
 * through the map. getFilterName reads names by position from a separate list.
 */
package ixdenor.selfiecamera.makeup.photoeditor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.filter.FilterType;

public class FilterUtil {
	/**
	 * Filled once by the static block below when the class loads. Several keys map to differently
	 * named constants, such as "1978" to Y1978, "Mirror 0" to M1 and "BLUR" to VIGNETTE_BLUR.
	 */
	public static final Map<String, FilterType> filterType = new HashMap<String, FilterType>();
	static
	{
		filterType.put("Original", FilterType.Original);
		filterType.put("1978", FilterType.Y1978);
		filterType.put("ALONE", FilterType.ALONE);
		filterType.put("APPLE", FilterType.APPLE);
		filterType.put("BANANA", FilterType.BANANA);
		filterType.put("Blackberry", FilterType.Blackberry);
		filterType.put("Cherry", FilterType.Cherry);
		filterType.put("DIAMOND", FilterType.DIAMOND);
		filterType.put("Dream", FilterType.Dream);
		filterType.put("Durian", FilterType.Durian);
		filterType.put("Grape", FilterType.Grape);
		filterType.put("LEMON", FilterType.LEMON);
		filterType.put("Memories", FilterType.Memories);
		filterType.put("Miss", FilterType.Miss);
		filterType.put("MORNING", FilterType.MORNING);
		filterType.put("OCEAN", FilterType.OCEAN);
		filterType.put("Orange", FilterType.Orange);
		filterType.put("Pear", FilterType.PEAR);
		filterType.put("Rose", FilterType.Rose);
		filterType.put("Sky", FilterType.Sky);
		filterType.put("Snow", FilterType.Snow);
		filterType.put("Strawberry", FilterType.Strawberry);
		filterType.put("Summer", FilterType.Summer);
		filterType.put("VENUS", FilterType.VENUS);
		filterType.put("Young", FilterType.Young);
		filterType.put("COOL", FilterType.COOL);
		filterType.put("Coollight", FilterType.Coollight);
		filterType.put("Greensilk", FilterType.Greensilk);
		filterType.put("Light", FilterType.Light);
		filterType.put("Lighten", FilterType.Lighten);
		filterType.put("PURPLE", FilterType.PURPLE);
		filterType.put("Redfox", FilterType.Redfox);
		filterType.put("Rosy", FilterType.Rosy);
		filterType.put("Texture", FilterType.Texture);
		filterType.put("Warm", FilterType.Warm);
		filterType.put("Star", FilterType.Star);
		filterType.put("Skylight", FilterType.Skylight);
		filterType.put("Galaxy", FilterType.Galaxy);
		filterType.put("Party", FilterType.Party);
		filterType.put("Dawn", FilterType.Dawn);
		filterType.put("Sunshine", FilterType.Sunshine);
		filterType.put("Flame", FilterType.Flame);
		filterType.put("Jeans", FilterType.Jeans);
		filterType.put("Aurora", FilterType.Aurora);
		filterType.put("Mirror 0", FilterType.M1);
		filterType.put("Mirror", FilterType.Mirror1);
		filterType.put("M3", FilterType.M3);
		filterType.put("Mirror 2", FilterType.Mirror2);
		filterType.put("M5", FilterType.M5);
		filterType.put("BLUR", FilterType.VIGNETTE_BLUR);
		filterType.put("ZOOM", FilterType.VIGNETTE_ZOOM);
		filterType.put("NORMAL", FilterType.VIGNETTE_NORMAL);
	}

	public static String getFilterName(int index){
		// ArrayList.get throws IndexOutOfBoundsException for any index outside 0 to size-1.
		return list.get(index);
	}
	public static FilterType getFilterType(String type){
		// Returns null for any string that is not a key, including a name that differs only in
		// letter case.
		return filterType.get(type);
	}
	public static FilterType getFilterType(FilterTypes type){
		// The name of every FilterTypes constant is a key in the map, so this finds an entry for
		// each one; M2 resolves to Mirror1 and M4 to Mirror2.
		return filterType.get(type.getName());
	}
	/**
	 * Declared after the static block, but static initialisers run in textual order and the block
	 * never touches this list, so the placement has no effect.
	 */
	public static final List<String> list = new ArrayList<String>();
	/**
	 * Enum constants for a subset of the map's keys; entries such as BANANA or the vignette ones
	 * have no constant here and can be reached only by string.
	 */
	public enum FilterTypes
	{

		Original("Original"), MEMORIES("Memories"), SUMMER("Summer"), YOUNG("Young"), SNOW("Snow"), SKY("Sky"),
		ROSE("Rose"), BLACKBERRY("Blackberry"), CHERRY("Cherry"), DURIAN("Durian"), GRAPE("Grape"), ORANGE("Orange"),
		PEAR("Pear"), STAWBERRY("Strawberry"), Y1978("1978"), DREAM("Dream"), MISS("Miss"), Warm("Warm"),
		LIGHT("Light"), LIGHTEN("Lighten"), COOLIGHT("Coollight"), GREENSILK("Greensilk"), REDFOX("Redfox"), ROSY("Rosy"),
		TEXTURE("Texture"), Star("Star"), Skylight("Skylight"), Galaxy("Galaxy"), Party("Party"), Dawn("Dawn"), Sunshine("Sunshine"),
		Flame("Flame"), Jeans("Jeans"), Aurora("Aurora"),M2("Mirror"),M4("Mirror 2");
		/**
		 * The map key this constant resolves through; it is public and non-final, so reassigning
		 * it changes what getFilterType(FilterTypes) returns.
		 */
		public String name;

		private FilterTypes(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}
	}
}
