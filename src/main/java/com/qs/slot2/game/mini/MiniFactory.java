/*
 * Picks the mini-game classes for the active theme: each factory method reads
 * HistoryData.data.theme and builds the start panel, end panel, game or change actor for that
 * theme. Themes 1, 6 and 8 get concrete classes. Themes 2 and 10 get null, and any other theme
 * value throws a GdxRuntimeException, so callers must handle a null result. The methods keep no
 * state of their own, so the theme must be set in HistoryData before any call.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.qs.slot.SG;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;

public class MiniFactory
{
	/**start*/
	public static MiniStartPanel createStart(Casino entity)
	{
		if (HistoryData.data.theme == 1)
		{
			return new MiniStartPanel1(entity);
		}
		else if (HistoryData.data.theme == 2)
		{
			// Theme 2 has no start panel, so it gets null rather than an exception.
			return null;
		}
		else if (HistoryData.data.theme == 6)
		{
			return new MiniStartPanel6(entity);
		}
		else if (HistoryData.data.theme == 8)
		{
			return new MiniStartPanel8(entity);
		}
		else
		{
			switch (HistoryData.data.theme)
			{
			// Theme 10 also yields null; every other value falls out of the switch to the throw
			// below.
			case 10:
			{
				return null;
			}
			}

		}
		throw new GdxRuntimeException("mini start not define");
	}

	/**end*/
	public static MiniEndPanel createEnd(Casino entity, long tempcoin)
	{
		if (HistoryData.data.theme == 1)
		{
			return new MiniEndPanel1(entity, tempcoin);
		}
		else if (HistoryData.data.theme == 2)
		{
			// As in createStart, themes 2 and 10 give null and unknown themes throw.
			return null;
		}
		else if (HistoryData.data.theme == 6)
		{
			return new MiniEndPanel6(entity, tempcoin);
		}
		else if (HistoryData.data.theme == 8)
		{
			return new MiniEndPanel8(entity, tempcoin);
		}
		else
		{
			switch (HistoryData.data.theme)
			{
			case 10:
			{
				return null;
			}
			}
		}
		throw new GdxRuntimeException("mini end not define");
	}

	/**game*/
	public static MiniGame createGame(Casino entity)
	{
		if (HistoryData.data.theme == 1)
		{
			return new MiniGame1(entity);
		}
		else if (HistoryData.data.theme == 2)
		{
			return null;
		}
		else if (HistoryData.data.theme == 6)
		{
			return new MiniGame6(entity);
		}
		else if (HistoryData.data.theme == 8)
		{
			return new MiniGame8(entity);
		}
		else
		{
			switch (HistoryData.data.theme)
			{
			case 10:
			{
				return null;
			}
			}
		}
		throw new GdxRuntimeException("mini game not define");
	}

	/**change*/
	public static MiniChange createChange(Casino entity, Runnable changeL, Runnable changeD)
	{
		if (HistoryData.data.theme == 1)
		{
			// On a device whose model is "DROID X2", theme 1 uses the theme 6 change actor instead
			// of its own.
			if (SG.getSG().model.equals("DROID X2"))
			{
				return new MiniChange6(entity, changeL, changeD);
			}
			else
			{
				return new MiniChange1(entity, changeL, changeD);
			}
		}
		else if (HistoryData.data.theme == 2)
		{
			return null;
		}
		else if (HistoryData.data.theme == 6)
		{
			return new MiniChange6(entity, changeL, changeD);
		}
		else if (HistoryData.data.theme == 8)
		{
			return new MiniChange8(entity, changeL, changeD);
		}
		else
		{
			switch (HistoryData.data.theme)
			{
			case 10:
			{
				return null;
			}
			}
		}
		throw new GdxRuntimeException("mini change not define");
	}
}
