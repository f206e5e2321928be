/*
 * Parses the splash-data reply. When the reply's flag is new it replaces the stored SplashEntity
 * rows, and it records the server's login type in preferences. parserSplash returns the newly
 * saved entries. The result is empty when the flag matches, is absent or the reply is blank, so
 * SplashBlf treats a non-empty result as the signal to download. Database work uses the DbManager
 * passed to the two-argument constructor.
 */
package com.eldero.android.product.base.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.product.base.flag.FlagBlf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * 
 * @Title: SplashParser
 * @Description:欢迎页json解析
 */
public class SplashParser
{
    private Context context;
   /**
    * Read from config_info on each parse whose reply carries logintype; being static, it is shared
    * by all instances.
    */
   public static SharedPreferences sharedPreference;
    
    private  DbManager db;
    public SplashParser(Context context)
    {
        this.context = context;
    }
    
    /**
     * 
     * @param context
     * @param db
     */
    public SplashParser(Context context,DbManager db)
    {
        this.context = context;
        this.db=db;
    }

    public static int numtext = 0;
    public static int booksites = 0;
    
    /**
     * 
     * @Title: parserSplash
     * @Description: 获取欢迎页数据
     * @param jsonBack
     * @result ArrayList<SplashEntity> 返回类型
     */
    public ArrayList<SplashEntity> parserSplash(String jsonBack)
    {
        ArrayList<SplashEntity> list = new ArrayList<SplashEntity>();
        // Null, empty and "{}" replies skip parsing and return an empty list.
        if (jsonBack != null && !"".equals(jsonBack) && !"{}".equals(jsonBack))
        {
            try
            {
                JSONObject jsondata = new JSONObject(jsonBack);
                // Neither the flag nor logintype is read unless pics is present and non-null.
                if (!jsondata.isNull("pics"))
                {
                    FlagBlf flagsData=new FlagBlf(context,db);
                    if(!jsondata.isNull("flag")){
                        String newflag=jsondata.getString("flag");
                        // New rows are written only when FlagBlf.isSameOrSave returns false for
                        // keys "1" and "5". The old rows are deleted first, so the table then
                        // holds only this reply's entries.
                        if (!flagsData.isSameOrSave(
                                "1", "5", newflag))
                        {
                            db.delete(SplashEntity.class);
                            JSONArray jsonArray = jsondata.getJSONArray("pics");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject picJson = jsonArray.getJSONObject(i);
                                SplashEntity splashEntity=new SplashEntity();
                                String pic=picJson.optString("pic", "");
                                String text=picJson.optString("text", "");
                                String link=picJson.optString("link", "");
                                // Entries with an empty pic are skipped, so 3 pics with one blank
                                // give 2 saved rows and 2 returned entries.
                                if (pic!= null && !"".equals(pic))
                                {
                                    splashEntity.setInfoImg(pic);
                                    splashEntity.setText(text);
                                    splashEntity.setLink(link);
                                    list.add(splashEntity);
                                }  
                            }
                            db.saveOrUpdate(list);
                        }
                    }
                    if(!jsondata.isNull("logintype")){
                        // login_type is written only when it differs from the stored value, which
                        // defaults to "2".
                        String logintype = jsondata.optString("logintype", "2");
                        sharedPreference = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
                        String sharepre_logintype = sharedPreference.getString("login_type", "2");
                        if(!sharepre_logintype.equals(logintype)){
                            sharedPreference.edit().putString("login_type", logintype).commit();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Errors are printed and the entries built so far are returned. If the error comes
                // before saveOrUpdate, those entries are not stored.
                e.printStackTrace();
            }
        }
        return list;
    }

}
