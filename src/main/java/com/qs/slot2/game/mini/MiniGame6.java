/*
 * Runs a pick-a-tile bonus round: the constructor loads a layout file synchronously, builds the UI
 * from it, and wires fourteen tiles so that each click sends a POST open request. Clicking
 * disables the game area until the reply is handled on the render thread. The handler updates the
 * opened count and total, fades the clicked tile out, shows its prize label and switches one bag
 * image to closed. When opened reaches three, it stores the totals in Mini6Data and, after half a
 * second, adds the end panel built by MiniFactory. Timeouts and SSL errors retry once over the
 * low-speed connection, and other failures show an ErrorPanel.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotVersion;
import com.qs.slot.data.DataUser;
import com.qs.slot.net2.NetFactory;
import com.qs.slot.uis.functions.Label3Utils;
import com.qs.slot.uis.panels.ErrorPanel;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Mini6Data;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader.ManagerUIParameter;
import com.qs.utils.MyAssets;
import com.qs.utils3.ShadowClickListener;
import com.qs.utils3.SoundClickListener;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class MiniGame6 extends MiniGame
{
   private final Group gamearea;
   /**
    * opencoin is the server-reported total and keeps its old value when a reply omits it; tempcoin
    * changes only when a reply has a coin field, and is handed to the end panel.
    */
   long opencoin, tempcoin;
   private Label text_result;
   Label.LabelStyle coinstyle;
   Drawable bagclose, bagopen;
   int betcoin;
   /**
    * Indexed by tile number 1 to 14, with slot 0 unused; holds tile centres captured at
    * construction so a prize label can still be placed after its tile is removed.
    */
   Vector2[] picpos = new Vector2[15];
   /**
    * Server-reported count of opened tiles; collect also uses it to pick which bag image to close,
    * through "bag" + opened.
    */
   int opened = 0;
   private HttpResponseListener httpResponseListener;
   boolean lazyload = true;
   final String uipath = "themes/theme6/ccs/mini_game_19.json";
   private final Group ccsg;
   private final AssetManager manager;
   private final ManagerUIEditor ccs;
   private Json json = new Json(OutputType.json);
   /**
    * Guards dispose so the layout is unloaded at most once.
    */
   private boolean unloaded = false;
   Casino entity;

   public MiniGame6(Casino entity)
   {
      super();
      this.entity = entity;
      Mini6Data.init();
      // Downloadable themes read from the local asset manager, others from the shared one.
      if (HistoryData.data.gamechoose.downloadable)
      {
         manager = MyAssets.getLocalManager();
      }
      else
      {
         manager = MyAssets.getManager();
      }
      if (lazyload)
      {
         manager.load(uipath, ManagerUIEditor.class, new ManagerUIParameter("themes/theme6/ccs/", manager));
         // Blocks until the layout is loaded, so the get call below cannot fail for an asset that
         // is still pending.
         manager.finishLoading();
      }
      ccs = manager.get(uipath); // 打开UI
      ccsg = ccs.createGroup(); // 创建组
      ccsg.setOrigin(400, 240);
      // Scales around the layout centre by the ratio of world size to minimum world size, e.g. a
      // world width of 960 against a minimum of 800 gives a horizontal scale of 1.2.
      ccsg.setScale(SG.getShipeiExtendViewport().getWorldWidth() / SG.getShipeiExtendViewport().getMinWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight()
            / SG.getShipeiExtendViewport().getMinWorldHeight());
      addActor(ccsg);
      // The background is made touchable so it catches clicks; its listener adds nothing beyond
      // its superclass.
      ccsg.findActor("background").setTouchable(Touchable.enabled);
      ccsg.findActor("background").addListener(new SoundClickListener()
      {
         @Override
         public void clicked(InputEvent event, float x, float y)
         {
            super.clicked(event, x, y);
         }
      });
      gamearea = (Group) ccsg.findActor("gamearea");
      for (int i = 1; i <= 14; i++)
      {
         final int icase = i;
         Actor an = gamearea.findActor("pic" + i);
         an.setTouchable(Touchable.enabled);
         an.addListener(new ShadowClickListener()
         {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
               // Only the first pointer opens a tile, so a second finger cannot send a parallel
               // request.
               if (event.getPointer() > 0)
                  return;
               sendopen(icase);
            }
         });
         picpos[i] = new Vector2(an.getX(Align.center), an.getY(Align.center));
      }
      text_result = (Label) ccsg.findActor("text_result");
      coinstyle = text_result.getStyle();
      // The bet is read once here from the bet-level table and is reused for every request and for
      // the result line.
      betcoin = DataUser.instance.betlevel[HistoryData.data.betlv];
      text_result.setText("$ 0 x " + SG.getNumberFormat().format(betcoin) + " = 0");
      Label3Utils.ensureWidth(text_result, 360, 1);
      // bags
      Image bag1 = (Image) ccsg.findActor("bag1");
      Image bag2 = (Image) ccsg.findActor("bag2");
      Image bag3 = (Image) ccsg.findActor("bag3");
      // bag1 starts with the closed image and bag3 with the open one; all three are then set to
      // open, and collect closes one per opened tile.
      bagclose = bag1.getDrawable();
      bagopen = bag3.getDrawable();
      bag1.setDrawable(bagopen);
      bag1.setSize(bagopen.getMinWidth(), bagopen.getMinHeight());
      bag2.setDrawable(bagopen);
      bag2.setSize(bagopen.getMinWidth(), bagopen.getMinHeight());
      bag3.setDrawable(bagopen);
      bag3.setSize(bagopen.getMinWidth(), bagopen.getMinHeight());
   }

   private void sendopen(final int pictureIndex)
   {
      // Blocks further picks until collect re-enables the area.
      gamearea.setTouchable(Touchable.disabled);
      final PythonDict sendJson = new PythonDict()
      {
         {
            this.put("method", "mini6open");
            this.put("id", DataUser.instance.uuid);
            this.put("betcoin", betcoin);
            this.put("major", SlotVersion.MAJOR);
            this.put("minor", SlotVersion.MINOR);
            this.put("revision", SlotVersion.REVISION);
         }
      };
      final HttpRequest request = new HttpRequest(HttpMethods.POST);
      final String jsonstring = json.toJson(sendJson);
      System.out.println(jsonstring);
      Gdx.app.debug("SPIN", jsonstring);
      request.setContent(jsonstring);
      NetFactory.setUrl(request, 7500, 15000);
      httpResponseListener = new HttpResponseListener()
      {
         @Override
         public void handleHttpResponse(HttpResponse httpResponse)
         {
            final String res = httpResponse.getResultAsString();
            System.out.println(res);
            // Parsed here, so a bad reply still throws on the network thread and reaches failed().
            final PythonDict result = json.fromJson(PythonDict.class, res);
            // Falls back to -1 when the reply has no result field, and that value becomes the
            // prize label text.
            final int choice = PythonDictMapper.getInteger(result, "result", -1);
            // Actors and fields are updated on the render thread, not on the network callback
            // thread.
            Gdx.app.postRunnable(new Runnable()
            {
               @Override
               public void run()
               {
                  opened = PythonDictMapper.getInteger(result, "opened", 0);
                  opencoin = PythonDictMapper.getLong(result, "opencoin", opencoin);
                  // tempcoin is assigned after collect starts, but it is read only after the
                  // half-second fade plus the half-second delay, so the end panel receives the
                  // updated value.
                  collect(pictureIndex, choice);
                  if (result.containsKey("coin"))
                     tempcoin = PythonDictMapper.getLong(result, "coin", 0L);
               }
            });
         }

         @Override
         public void failed(final Throwable t)
         {
            Gdx.app.postRunnable(new Runnable()
            {
               @Override
               public void run()
               {
                  // The retry happens only while the low-speed site is unused, so it runs at most
                  // once. The NetFactory flags stay set for later requests too.
                  if ((t instanceof SocketTimeoutException || t instanceof SSLHandshakeException || t instanceof SSLProtocolException) && NetFactory.uselowsite == false)
                  {
                     // retry once over the low-speed connection
                     NetFactory.uselowsite = true;
                     NetFactory.uselownet = true;
                     SG.getSG().normalnet = NetFactory.createImpl(1);
                     // Resends the same request through the same listener, so a second failure
                     // takes the ErrorPanel branch.
                     NetFactory.setUrl(request, 0, 7500);
                     SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
                  }
                  else
                  {
                     getStage().addActor(new ErrorPanel());
                  }
               }
            });
         }

         @Override
         public void cancelled()
         {
            Gdx.app.postRunnable(new Runnable()
            {
               @Override
               public void run()
               {
                  getStage().addActor(new ErrorPanel());
               }
            });
         }
      };
      SG.getSG().normalnet.sendHttpRequest(request, httpResponseListener);
   }

   private void collect(final int id, int choice)
   {
      Actor an = gamearea.findActor("pic" + id);
      // Fades the tile out over half a second, then runs the one-shot action below, which returns
      // true after a single call.
      an.addAction(Actions.sequence(Actions.alpha(0, 0.5f), new Action()
      {
         @Override
         public boolean act(float delta)
         {
            // With fewer than three opened, only the children become touchable again, and the
            // remaining tiles accept clicks.
            if (opened < 3)
               gamearea.setTouchable(Touchable.childrenOnly);
            else
            {
               Mini6Data.data.coinopend = opencoin;
               Mini6Data.data.betperline = betcoin;
               ccsg.addAction(Actions.sequence(Actions.delay(0.5f), new Action()
               {
                  @Override
                  public boolean act(float delta)
                  {
                     getStage().addActor(MiniFactory.createEnd(entity, tempcoin));
                     return true;
                  }
               }));
            }
            // The tile is removed only after the fade; the label was already placed after it in
            // draw order while the tile was still present.
            an.remove();
            return true;
         }
      }));
      Label lab = new Label("$" + choice, coinstyle);
      lab.setTouchable(Touchable.disabled);
      // Starts 25 units below the tile centre and rises to it while fading in, both over half a
      // second.
      lab.setPosition(picpos[id].x, picpos[id].y - 25, Align.center);
      lab.setColor(1, 1, 1, 0);
      lab.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 0.5f, Interpolation.sine), Actions.moveBy(0, 25, 0.5f))));
      // e.g. a reply with opened = 2 closes bag2.
      Image img = (Image) ccsg.findActor("bag" + opened);
      img.setDrawable(bagclose);
      img.setSize(bagclose.getMinWidth(), bagclose.getMinHeight());
      // e.g. opencoin 30 and betcoin 100 show "$ 30 x 100 = 3000", with each number formatted by
      // the shared number format.
      text_result.setText("$ " + SG.getNumberFormat().format(opencoin) + " x " + SG.getNumberFormat().format(betcoin) + " = "
            + SG.getNumberFormat().format(opencoin * betcoin));
      Label3Utils.ensureWidth(text_result, 360, 1);
      this.gamearea.addActorAfter(an, lab);
   }

   @Override
   public synchronized void dispose()
   {
      // Synchronized together with the flag, so concurrent or repeated dispose calls unload the
      // layout only once.
      if (lazyload && unloaded == false)
      {
         unloaded = true;
         manager.unload(uipath);
      }
   }
}
