/*
 * Builds the action-bar buttons above a DWebView from an ActionBarButtonList and runs each
 * button's JavaScript in that web view when it is tapped. render stores the list, container and
 * web view in fields that onButtonClick reads later, so render must run before any click does
 * anything, and release drops those fields again. In plain mode each bean gets its own inflated
 * button, tagged with its list index. In "more" mode a single button opens a MoreButtonMenu, which
 * is handed the same beans and this object as its click handler.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.adcore.web.WebViewHelper;

import unnamed.StringDecoder;

import wendu.dsbridge.DWebView;

public class ActionBarView implements ActionBarClickHandler{

    /**
     * Set by render and cleared by release. onButtonClick does nothing while it is null, so clicks
     * that arrive after release are ignored.
     */
    private DWebView webView;
    /**
     * Created on the first more-type render and reused by later ones. release tells it to release
     * itself and drops it, so the next render builds a new one.
     */
    private MoreButtonMenu moreMenu;
    public Context context;

    public ActionBarView(Context context){
        this.context = context;
    }

    public void release(){
        webView = null;
        container = null;
        if(moreMenu !=null){
            moreMenu.release();
            moreMenu = null;
        }
    }

    @Override
    public void onButtonClick(int index){
        if(webView!=null){
            // The index comes either from a view tag or from the more menu, and both are positions
            // in the list passed to render.
            if(buttons.getButtons().get(index)!=null){
                ActionBarButtonBean bean = buttons.getButtons().get(index);
                // A fixed decoded string is put in front of the bean's script before it is loaded.
                WebViewHelper.loadJavascript(webView,StringDecoder.decode("")+bean.getJavascript());
                // In more mode the container's only child is the more button, and its badge is
                // hidden once no bean in the list still has a red point.
                if(buttons.isMoreType() && !buttons.hasRedpoint()){
                    container.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    public ActionBarButtonList buttons;
    private LinearLayout container;
    public void render(ActionBarButtonList buttons,LinearLayout container,DWebView webView){
        this.buttons = buttons;
        this.webView = webView;
        this.container = container;
        // Clearing first means a repeated render replaces the bar instead of adding to it.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        if(!buttons.isMoreType()){
            int i = 0;
            for (ActionBarButtonBean bean : buttons.getButtons()){
                RelativeLayout buttonView = (RelativeLayout)inflater.inflate(R.layout.ssdk_webview_action_bar_button, null);
                container.addView(buttonView);
                // Type 0 shows only the icon loaded from src, and type 1 shows src as text. Any
                // other type shows the icon from src plus getText() in a second label.
                if(bean.getType() == 0){
                    ImageLoader.getInstance().displayImage(bean.getSrc(),(ImageView)buttonView.findViewById(R.id.icon));
                    buttonView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }else if(bean.getType() == 1){
                    ((TextView)buttonView.findViewById(R.id.text)).setText(bean.getSrc());
                    buttonView.findViewById(R.id.text).setVisibility(View.VISIBLE);
                }else{
                    ImageLoader.getInstance().displayImage(bean.getSrc(),(ImageView)buttonView.findViewById(R.id.icon));
                    buttonView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView)buttonView.findViewById(R.id.text2)).setText(bean.getText());
                    buttonView.findViewById(R.id.text2).setVisibility(View.VISIBLE);

                }

                if(bean.hasRedPoint()){
                    buttonView.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                // Tags run 0, 1, 2… in list order, so each tag is also the list index that
                // onButtonClick uses.
                buttonView.setTag(i++);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        onButtonClick(index);
                        // This reads the field, not the loop's list, so if render ran again the
                        // index refers to the newest list.
                        ActionBarButtonBean bean = ActionBarView.this.buttons.getButtons().get(index);
                        // The red point is cleared on the bean as well, so it stays hidden if the
                        // bar is rendered again from the same list.
                        if(bean.hasRedPoint()){
                            bean.clearRedPoint();
                            view.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }else{
            RelativeLayout buttonView = (RelativeLayout)inflater.inflate(R.layout.ssdk_webview_action_bar_button_more, null);
            container.addView(buttonView);
            if(buttons.hasRedpoint()){
                buttonView.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            if(moreMenu == null){
                moreMenu = new MoreButtonMenu(context);
            }
            // The menu's items are refreshed on every render, even when the menu object is reused.
            moreMenu.setButtons(buttons.getButtons(),this);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The x offset moves the menu left by its own width and back right by 30% of
                    // the button's width. For a 300 px menu and a 100 px button that is -300 + 30
                    // = -270.
                    moreMenu.showAsDropDown(buttonView, -moreMenu.getWidth()+(int)(buttonView.getWidth()*0.3f), 0);
                }
            });
        }
    }
}
