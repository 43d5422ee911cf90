// Stand-in for the SmartTable library (com.bin.david.form), which no registry here serves.
package com.bin.david.form.core;

/**
 * What a SmartTable shows besides its data: the title, the sequence row (column letters) and the
 * sequence column (row numbers), all shown unless switched off, and its minimum width in pixels.
 */
public class TableConfig {
    boolean showXSequence = true;
    boolean showYSequence = true;
    boolean showTableTitle = true;
    int minTableWidth;
    private final SmartTable<?> table;

    TableConfig(SmartTable<?> table) {
        this.table = table;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        table.requestLayout();
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        table.requestLayout();
        return this;
    }

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        table.requestLayout();
        return this;
    }

    public TableConfig setMinTableWidth(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        table.requestLayout();
        return this;
    }
}
