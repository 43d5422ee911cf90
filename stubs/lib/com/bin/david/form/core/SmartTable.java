// Stand-in for the SmartTable library (com.bin.david.form), which no registry here serves.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Draws a list of objects as a grid: one column per @SmartColumn field of their class, ordered by
 * id and headed by its name, one row per object, stretched to the configured minimum width.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig(this);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int padding;
    private String title = "";
    private final List<String> headers = new ArrayList<>();
    private final List<List<String>> rows = new ArrayList<>();

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.GRAY);
        padding = (int) (8 * density);
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setData(List<T> data) {
        headers.clear();
        rows.clear();
        if (data != null && !data.isEmpty()) {
            Class<?> type = data.get(0).getClass();
            com.bin.david.form.annotation.SmartTable table = type.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
            title = table == null ? "" : table.name();
            List<Field> columns = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(com.bin.david.form.annotation.SmartColumn.class)) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
            columns.sort(Comparator.comparingInt(f -> f.getAnnotation(com.bin.david.form.annotation.SmartColumn.class).id()));
            for (Field column : columns) {
                headers.add(column.getAnnotation(com.bin.david.form.annotation.SmartColumn.class).name());
            }
            for (T item : data) {
                List<String> row = new ArrayList<>();
                for (Field column : columns) {
                    try {
                        Object value = column.get(item);
                        row.add(value == null ? "" : String.valueOf(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                rows.add(row);
            }
        }
        requestLayout();
        invalidate();
    }

    /** The lines of the grid as shown, top to bottom: sequence row, header, then the data rows. */
    private List<List<String>> lines() {
        List<List<String>> lines = new ArrayList<>();
        if (config.showXSequence) {
            List<String> letters = new ArrayList<>();
            for (int i = 0; i < headers.size(); i++) {
                // Past the 26th column this stub yields characters after Z, while the library's
                // letter sequence goes on with AA, AB and so on.
                letters.add(String.valueOf((char) ('A' + i)));
            }
            lines.add(letters);
        }
        lines.add(headers);
        lines.addAll(rows);
        if (config.showYSequence) {
            for (int i = 0; i < lines.size(); i++) {
                List<String> line = new ArrayList<>(lines.get(i));
                int number = i - (config.showXSequence ? 1 : 0);
                line.add(0, number > 0 ? String.valueOf(number) : "");
                lines.set(i, line);
            }
        }
        return lines;
    }

    private int rowHeight() {
        return (int) (textPaint.getFontSpacing() + 2 * padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        List<List<String>> lines = lines();
        int columns = lines.isEmpty() ? 0 : lines.get(0).size();
        int width = 0;
        for (int c = 0; c < columns; c++) {
            width += columnWidth(lines, c);
        }
        int height = (lines.size() + (config.showTableTitle ? 1 : 0)) * rowHeight();
        setMeasuredDimension(resolveSize(Math.max(width, config.minTableWidth), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private int columnWidth(List<List<String>> lines, int column) {
        float width = 0;
        for (List<String> line : lines) {
            width = Math.max(width, textPaint.measureText(line.get(column)));
        }
        return (int) width + 2 * padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<List<String>> lines = lines();
        if (lines.isEmpty() || lines.get(0).isEmpty()) {
            return;
        }
        int columns = lines.get(0).size();
        int[] widths = new int[columns];
        int natural = 0;
        for (int c = 0; c < columns; c++) {
            widths[c] = columnWidth(lines, c);
            natural += widths[c];
        }
        float stretch = natural < getWidth() ? (float) getWidth() / natural : 1;
        int rowHeight = rowHeight();
        float baseline = padding - textPaint.ascent();
        float y = 0;
        if (config.showTableTitle) {
            canvas.drawText(title, padding, baseline, textPaint);
            y += rowHeight;
        }
        for (List<String> line : lines) {
            float x = 0;
            for (int c = 0; c < columns; c++) {
                canvas.drawText(line.get(c), x + padding, y + baseline, textPaint);
                x += widths[c] * stretch;
                canvas.drawLine(x, y, x, y + rowHeight, linePaint);
            }
            y += rowHeight;
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }
}
