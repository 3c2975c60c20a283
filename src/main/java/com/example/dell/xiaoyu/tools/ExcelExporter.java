/*
 * Writes inventory income-and-expense spreadsheets with the jxl library. exportDetailSheet creates
 * a new workbook holding a title row and a header row. fillTemplateAndExport opens an existing
 * workbook, writes one row per item below those two rows and then a totals row, and saves the
 * result back to the same path. Both methods use the shared static cell formats that initFormats
 * rebuilds. fillTemplateAndExport reads totalFormat without building it, so exportDetailSheet must
 * have run earlier in the process for its cells to get that format.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.widget.Toast;

import com.example.dell.xiaoyu.bean.ExcelData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jxl.read.biff.BiffException;
import jxl.write.WriteException;
import jxl.format.Alignment;

/**
 * Excel 导出工具类
 * 提供物品收支明细表的Excel导出功能
 */
public class ExcelExporter {

    /**
     * Static formats shared by both export methods; each initFormats call replaces all six with
     * new objects.
     */
    private static jxl.write.WritableFont headerFont;
    private static jxl.write.WritableCellFormat headerFormat;
    private static jxl.write.WritableFont bodyFont;
    private static jxl.write.WritableCellFormat bodyFormat;
    private static jxl.write.WritableFont totalFont;
    private static jxl.write.WritableCellFormat totalFormat;

    /**
     * Builds three centred styles with thin borders on every side: 14-point bold on grey, 10-point
     * bold on white for header cells, and 10-point plain for titles, data and totals. A
     * WriteException stops the remaining assignments and is only printed.
     */
    private static void initFormats() {
        try {
            // 14 号字样式
            headerFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 14, jxl.write.WritableFont.BOLD);
            headerFont.setColour(jxl.format.Colour.BLACK);
            headerFont.setUnderlineStyle(jxl.format.UnderlineStyle.NO_UNDERLINE);
            headerFormat = new jxl.write.WritableCellFormat(headerFont);
            headerFormat.setAlignment(Alignment.CENTRE);
            headerFormat.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
            headerFormat.setBackground(jxl.format.Colour.GRAY_25);

            // 表头样式
            bodyFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            bodyFormat = new jxl.write.WritableCellFormat(bodyFont);
            bodyFormat.setAlignment(Alignment.CENTRE);
            bodyFormat.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
            bodyFormat.setBackground(jxl.format.Colour.WHITE);

            // 标题、数据及总计样式
            totalFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
            totalFormat = new jxl.write.WritableCellFormat(totalFont);
            totalFormat.setAlignment(Alignment.CENTRE);
            totalFormat.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 导出物品收支明细表到指定文件
     *
     * @param file      目标文件
     * @param dept      部门名称
     * @param sheetName sheet页名称
     * @param headList  表头数据
     * @param userSize  部门领用数量所占列数
     */
    public static void exportDetailSheet(File file, String dept, String sheetName, List<String> headList, int userSize) {
        // Rebuilds the shared formats first, so bodyFormat and totalFormat exist before any label
        // below uses them.
        initFormats();

        jxl.write.WritableWorkbook workbook = null;
        try {
            // Output goes to this file. Cell content only reaches it through write(), and the
            // finally block closes the workbook on both the success and the failure path.
            workbook = jxl.Workbook.createWorkbook(file);
            int sheet = 0;

            // 创建sheet页
            jxl.write.WritableSheet wsheetDetail = workbook.createSheet(sheetName, sheet);

            // 设置标题
            wsheetDetail.mergeCells(2, 0, 3, 0);
            // Row 0 holds the titles: the department title sits in merged columns 2–3, and the two
            // group titles sit above the department columns. The quantity group starts at column
            // 11 because data rows fill columns 0–10 with fixed values. The amount group starts
            // userSize columns later, so userSize 3 puts it at column 14.
            jxl.write.Label title = new jxl.write.Label(2, 0, dept + "物品收支明细", totalFormat);
            wsheetDetail.addCell(title);
            title = new jxl.write.Label(11, 0, "部门领用数量", totalFormat);
            wsheetDetail.addCell(title);
            title = new jxl.write.Label(11 + userSize, 0, "部门领用金额", totalFormat);
            wsheetDetail.addCell(title);

            // 填充表头
            for (int i = 0; i < headList.size(); i++) {
                // Row 1 is the header, with one cell per headList entry in order. A header of four
                // or more characters widens its column to its length plus 8, so a 4-character
                // header gives width 12. Shorter headers keep the default width.
                jxl.write.Label headLabel = new jxl.write.Label(i, 1, headList.get(i), bodyFormat);
                wsheetDetail.addCell(headLabel);
                if (headList.get(i).length() >= 4) {
                    wsheetDetail.setColumnView(i, headList.get(i).length() + 8);
                }
            }

            wsheetDetail.setRowView(1, 20 * 17);
            // All cells must be added before write(), because write() is what puts the sheet into
            // the file.
            workbook.write();

        } catch (IOException | WriteException e) {
            e.printStackTrace();
        } finally {
            try {
                if (workbook != null) {
                    workbook.close();
                }
            } catch (IOException | WriteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 填充Excel模板并导出
     *
     * @param obj          数据对象
     * @param entities     实体列表
     * @param templatePath 模板文件路径
     * @param context      上下文
     * @param <T>          实体类型
     * @param <K>          数据类型
     */
    public static <T, K> void fillTemplateAndExport(K obj, List<T> entities, String templatePath, Context context) {
        // A null or empty list returns at once, without touching the file and without showing a
        // toast.
        if (entities == null || entities.size() <= 0) {
            return;
        }

        InputStream netExcelInputStream = null;
        jxl.write.WritableWorkbook workbook = null;

        try {
            jxl.WorkbookSettings ws = new jxl.WorkbookSettings();
            ws.setEncoding("UTF-8");

            netExcelInputStream = new FileInputStream(new File(templatePath));

            // Reads the template, then creates a writable copy aimed at the same path, so write()
            // below replaces the template file with the filled version. Only the first sheet is
            // filled.
            jxl.Workbook templateWorkbook = jxl.Workbook.getWorkbook(netExcelInputStream, ws);
            workbook = jxl.Workbook.createWorkbook(new File(templatePath), templateWorkbook);
            jxl.write.WritableSheet wsheet = workbook.getSheet(0);

            // 遍历数据列表，填充到Excel
            for (int i = 0; i < entities.size(); i++) {
                T entity = entities.get(i);
                // Every entity must be an ExcelData.DataBean. Any other type throws
                // ClassCastException, which is not one of the caught exceptions.
                ExcelData.DataBean item = (ExcelData.DataBean) entity;
                // Holds the row's values in column order: name, average price, unit, four money
                // figures (initial, purchase, apply, end) and four quantities in the same order,
                // filling columns 0–10.
                List<String> vals = new ArrayList<>();
                vals.add(item.getItemName());
                vals.add(String.valueOf(item.getAvgPrice()));
                vals.add(item.getUnit());
                vals.add(String.valueOf(item.getStatisticData().getInitialPrice()));
                vals.add(String.valueOf(item.getStatisticData().getDuringPurchaseMoney()));
                vals.add(String.valueOf(item.getStatisticData().getDuringApplyMoney()));
                vals.add(String.valueOf(item.getStatisticData().getEndPrice()));
                vals.add(String.valueOf(item.getStatisticData().getInitialNum()));
                vals.add(String.valueOf(item.getStatisticData().getDuringPurchaseNum()));
                vals.add(String.valueOf(item.getStatisticData().getDuringApplyNum()));
                vals.add(String.valueOf(item.getStatisticData().getEndNum()));

                // Department quantities follow from column 11 in the map's iteration order, then
                // department amounts come after them. With two departments, the quantities land in
                // columns 11–12 and the amounts in 13–14.
                HashMap<String, Long> deptTotalApplyNum = item.getStatisticData().getDeptTotalApplyNum();
                for (String key : deptTotalApplyNum.keySet()) {
                    vals.add(String.valueOf(deptTotalApplyNum.get(key)));
                }

                HashMap<String, Double> deptTotalApplyMoney = item.getStatisticData().getDeptTotalApplyMoney();
                for (String key : deptTotalApplyMoney.keySet()) {
                    vals.add(String.valueOf(deptTotalApplyMoney.get(key)));
                }

                // 写入每一行数据
                for (int j = 0; j < vals.size(); j++) {
                    // Item i goes to row i + 2, below the title and header rows.
                    jxl.write.Label label = new jxl.write.Label(j, i + 2, vals.get(j), totalFormat);
                    wsheet.addCell(label);

                    // Column width is recalculated for every cell, so the last row written decides
                    // it. Values of up to 4 characters get length + 8 and longer ones get length +
                    // 5, so "12.5" and "1234.56" both give width 12.
                    if (vals.get(j).length() <= 4) {
                        wsheet.setColumnView(j, vals.get(j).length() + 8);
                    } else {
                        wsheet.setColumnView(j, vals.get(j).length() + 5);
                    }
                }

                wsheet.setRowView(i + 2, 50 * 7);
            }

            // 创建合计行
            ExcelData staticData = (ExcelData) obj;
            // The totals row sits directly below the last data row, at row 5 for three items. obj
            // must be an ExcelData. Columns 1–2 get empty labels so those cells still carry the
            // bordered format.
            jxl.write.Label total = new jxl.write.Label(0, entities.size() + 2, "总计", totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(1, entities.size() + 2, "", totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(2, entities.size() + 2, "", totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(3, entities.size() + 2, String.valueOf(staticData.getAllInitialMoney()), totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(4, entities.size() + 2, String.valueOf(staticData.getAllPurchaseMoney()), totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(5, entities.size() + 2, String.valueOf(staticData.getAllApplyMoney()), totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(6, entities.size() + 2, String.valueOf(staticData.getAllEndMoney()), totalFormat);
            wsheet.addCell(total);

            total = new jxl.write.Label(7, entities.size() + 2, String.valueOf(staticData.getAllInitialNum()), totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(8, entities.size() + 2, String.valueOf(staticData.getPurchaseNum()), totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(9, entities.size() + 2, String.valueOf(staticData.getApplyNum()), totalFormat);
            wsheet.addCell(total);
            total = new jxl.write.Label(10, entities.size() + 2, String.valueOf(staticData.getAllEndNum()), totalFormat);
            wsheet.addCell(total);

            // count starts at 10 and is incremented before each use, so the first department total
            // lands in column 11, in line with the per-row department columns. The money totals
            // continue after the quantity totals.
            int count = 10;
            HashMap<String, Long> allDeptNumMap = staticData.getAllDeptNumMap();
            for (String key : allDeptNumMap.keySet()) {
                total = new jxl.write.Label(count += 1, entities.size() + 2, String.valueOf(allDeptNumMap.get(key)), totalFormat);
                wsheet.addCell(total);
            }

            HashMap<String, Double> allDeptMoneyMap = staticData.getAllDeptMoneyMap();
            for (String key : allDeptMoneyMap.keySet()) {
                total = new jxl.write.Label(count += 1, entities.size() + 2, String.valueOf(allDeptMoneyMap.get(key)), totalFormat);
                wsheet.addCell(total);
            }

            // The read-only template is closed only after the copy has been written.
            workbook.write();
            templateWorkbook.close();

            Toast.makeText(context, "导出Excel成功", Toast.LENGTH_SHORT).show();

        } catch (IOException | BiffException | WriteException e) {
            e.printStackTrace();
            Toast.makeText(context, "导出Excel失败", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // The writable copy is closed first and then the input stream. Each close sits in
                // its own try, so a failure in one does not skip the other.
                if (workbook != null) {
                    workbook.close();
                }
            } catch (IOException | WriteException e) {
                e.printStackTrace();
            }
            try {
                if (netExcelInputStream != null) {
                    netExcelInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
