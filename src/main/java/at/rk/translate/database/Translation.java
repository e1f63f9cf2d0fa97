/*
 * A plain data holder for one phrase, filled through its setters and read through its getters,
 * with no checks on any value.
 */
package at.rk.translate.database;

/** One phrase: the German origin, its translation, its chapter and its language. */
public class Translation
{
	private int id;
	private String origin;
	private String translation;
	/**
	 * ExpandableListAdapter uses this as a 1-based group index, so chapter 1 lands in the first
	 * group.
	 */
	private int chapter;
	private String language;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getOrigin()
	{
		return origin;
	}

	public void setOrigin(String origin)
	{
		this.origin = origin;
	}

	public String getTranslation()
	{
		return translation;
	}

	public void setTranslation(String translation)
	{
		this.translation = translation;
	}

	public int getChapter()
	{
		return chapter;
	}

	public void setChapter(int chapter)
	{
		this.chapter = chapter;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}
}
