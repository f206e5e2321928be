/*
 * Maps one row of the inforead table, keyed by infoid. The list parsers treat an item as read
 * whenever a row with its titleid exists, whatever isRead holds.
 */
package com.eldero.android.product.base.infoList.model;

import com.eldero.android.product.BaseEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "inforead")
public class InfoReadEntity extends BaseEntity {
    @Column(name = "infoid", isId = true)
    private String infoid;
    @Column(name = "isRead")
    private boolean isRead;

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isRead() {
        return this.isRead;
    }
}
