/*
 * Keeps a cached flag string for each id and type pair in the flags table, so callers can tell
 * whether a newly fetched value differs from the last one stored. Both lookups return an empty
 * string when no row exists or the query fails.
 */
package com.eldero.android.product.base.flag;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 类名：判断缓存
 */
public class FlagBlf {
    private DbManager db;

    public FlagBlf(Context context, DbManager db) {
        this.db = db;
    }

    /**
     * 查询本地的
     */
    public String queryFlag(String id, String type) {
        // Holds the flag column of the first row matching both id and type, or "" when there is
        // none.
        String flag = "";
        try {
            FlagEntity flagEntity = db.selector(FlagEntity.class).where("id", "=", id).and("type", "=", type).findFirst();
            if (flagEntity != null) {
                flag = flagEntity.getFlag();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询本地备注的信息条数
     */
    public String queryInfoNum(String id, String type) {
        // Works the same way as queryFlag but reads the infonum column instead.
        String infonum = "";
        try {
            FlagEntity flagEntity = db.selector(FlagEntity.class).where("type", "=", type).and("id", "=", id).findFirst();
            if (flagEntity != null) {
                infonum = flagEntity.getInfonum();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infonum;
    }

    /*
     * 1、保存本地
     * 2、判断是否和本地缓存一致
     */
    public boolean isSameOrSave(String id, String type, String newFlag) {
        // Returns true only when a non-empty stored flag equals newFlag. For example, stored "a"
        // and new "a" gives true with no write. Stored "a" and new "b" updates the row and gives
        // false. With nothing stored, a new row is saved and the result is false.
        boolean isSame = true;
        FlagEntity newFlagEntity = new FlagEntity();
        newFlagEntity.setId(id);
        newFlagEntity.setType(type);
        newFlagEntity.setFlag(newFlag);
        try {
            String oldFlag = queryFlag(id, type);
            if (null == oldFlag || "".equals(oldFlag)) {
                // isSame is cleared before the write, so a failed save or update still reports a
                // change.
                isSame = false;
                db.saveOrUpdate(newFlagEntity);//没有就保存
            } else if (!newFlag.equals(oldFlag)) {
                isSame = false;
                db.update(FlagEntity.class, WhereBuilder.b("id", "=", id).and("type", "=", type), new KeyValue("flag", newFlag));//有就更新
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSame;
    }

}
