/*
 * Adds a keyword search box, and for shops 9104 and 9105 an item-type filter box, to an open shop
 * window, and narrows the shop's row list to match. decorateShop builds the widgets once per
 * frame. It also wraps the window's existing UIListener: the three custom event types are handled
 * here, and every other action is passed on to the previous listener. shopRows reads the shared
 * static keyword and typeFilter on each call. Those two values are cleared on openShop, on window
 * close, on "Xóa lọc" and after a successful reroll. Shop 9107 also gets its rows re-laid out, its
 * bulk-buy labels hidden, a reroll button that sends a request and reopens the shop, and sold-out
 * entries dropped.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

/**
 * Thêm Tìm + Lọc vào UI shop; riêng pet shop có thêm nút Làm mới để reroll danh sách trứng.
 */
public final class MerchantSearch
{
    /**
     * The wrapping listener in decorateShop intercepts these three event types before the original
     * listener sees them. Any shop widget that used the same values would never reach its own
     * handler.
     */
    private static final int EVT_FIND = 29101;
    private static final int EVT_TYPE = 29102;
    private static final int EVT_REROLL = 29103;

    /**
     * The position in this menu is the value stored in typeFilter and decoded by matchesType. The
     * last entry is treated as "clear" purely by its position (labels.length - 1).
     */
    private static final String[] WEAPON_LABELS = {
        "Tất cả", "Kiếm", "Đao", "Súng", "Trượng", "Cung / Nỏ", "Vũ khí nặng",
        "Thương", "Pháp Khí", "Xóa lọc"
    };
    /**
     * Indexed by typeFilter in typeBtnLabel, so each index must name the same category as
     * WEAPON_LABELS. The array is one shorter because the clear entry never becomes a stored
     * filter.
     */
    private static final String[] WEAPON_SHORT = {
        "Tất cả", "Kiếm", "Đao", "Súng", "Trượng", "Cung", "Nặng", "Thương", "P.Khí"
    };
    /**
     * Same role as WEAPON_LABELS for shop 9105: indexes 1 to 10 map to the gear cases in
     * matchesType, and index 11 clears.
     */
    private static final String[] GEAR_LABELS = {
        "Tất cả", "Mũ", "Áo / Giáp", "Quần", "Giày", "Đai", "Thời Trang", "Nhẫn",
        "Dây chuyền", "Hộ Phù", "Cánh", "Xóa lọc"
    };
    /**
     * Kept index-aligned with GEAR_LABELS minus its final clear entry, for the type button
     * caption.
     */
    private static final String[] GEAR_SHORT = {
        "Tất cả", "Mũ", "Áo", "Quần", "Giày", "Đai", "T.Trang", "Nhẫn", "D.Chuyền",
        "Hộ Phù", "Cánh"
    };

    /**
     * Shared between the dialogs, the listener's close handler, the reroll path and shopRows. It
     * is volatile so a write in one path is seen by the next shopRows call on another thread.
     */
    private static volatile String keyword = "";
    /**
     * Only consulted when hasTypeFilter(sid) holds; for other shops shopRows forces the type to 0
     * regardless of this value.
     */
    private static volatile int typeFilter = 0; // 0 = tất cả, >0 = index trong mảng labels

    private MerchantSearch()
    {
    }

    /**
     * Inclusive range 9101 to 9108. Both decorateShop and shopRows do nothing for a shop outside
     * it.
     */
    private static boolean isDynamicShop(int sid)
    {
        return sid >= 9101 && sid <= 9108;
    }

    /**
     * Only these two shops get the type box, so openTypeChoice is only ever reached with sid 9104
     * or 9105.
     */
    private static boolean hasTypeFilter(int sid)
    {
        return sid == 9104 || sid == 9105; // Vũ Khí / Trang Bị
    }

    // ============================== OPEN ==============================

    /** Reset từ khoá và bộ lọc; luôn trả về false để shop gốc tự mở. */
    public static boolean openShop(short shop)
    {
        // Clearing both values here means each newly opened shop first shows its full, unfiltered
        // list.
        keyword = "";
        typeFilter = 0;
        return false;
    }

    /** Không chuyển hướng; trả về false để cửa sổ gốc tự mở. */
    public static boolean openPetMarket(NPC npc, Object[] choice)
    {
        return false;
    }

    /** No-op. */
    public static void attach(UIHandler ui)
    {
    }

    // ============================== DECORATE UI ==============================

    /** Thêm nút Tìm / Lọc (và Làm mới cho pet shop) vào khung shop. */
    public static void decorateShop(UIHandler ui)
    {
        // Decoration needs the frame, the window with event type 240 and a list window (4212, else
        // 20704). If any is absent or unexpected, it returns without changing the layout.
        if (ui == null)
        {
            return;
        }
        short sid = GameWorld.shopID;
        if (!isDynamicShop(sid))
        {
            return;
        }

        try
        {
            // The search box is added to this frame, so all new positions below are computed
            // relative to it.
            GContainer frame = ui.getFrameContainer();
            if (frame == null)
            {
                return;
            }
            // Finding the search box already present makes a repeated call a no-op. This prevents
            // a second bar and a second listener wrapper chained around the first.
            if (frame.getJavaChildByEvent(EVT_FIND) != null)
            {
                return; // đã attach rồi
            }

            GWindow titleWindow = ui.getGWindowByEventType(240);
            GWindow shopList = ui.getGWindowByEventType(4212);
            if (shopList == null)
            {
                shopList = ui.getGWindowByEventType(20704);
            }
            if (titleWindow == null || titleWindow.getChildNum() <= 0 || shopList == null)
            {
                return;
            }

            // The title's first child must be a GLabel, because installEggRefresh clones it as the
            // template for the reroll button.
            GWidget sourceWidget = titleWindow.getJavaChild(0);
            if (!(sourceWidget instanceof GLabel))
            {
                return;
            }

            // Subtracting the frame's XX/YY from the list's turns positions into frame-relative
            // coordinates, matching where frame.add places the new boxes.
            int listX = shopList.getXX() - frame.getXX();
            int searchY = searchTop(ui, shopList) - frame.getYY();
            int listW = shopList.getW();

            // Đẩy danh sách xuống dưới thanh tìm kiếm.
            int yDelta = frame.getYY() + searchY + 22 + 4 - shopList.getYY();
            // A list 40 px wide or less is treated as unusable for centering; the full frame width
            // minus a 6 px margin on each side is used instead.
            if (listW <= 40)
            {
                listW = frame.getW() - 12;
                listX = 6;
            }

            // The height lost to the shift is taken back from the list, but never below 48 px.
            // With height 236 and yDelta 36 the new height is 200.
            int listH = shopList.getH() - yDelta;
            if (listH < 48) listH = 48;
            shopList.setBounds(shopList.getX(), shopList.getY() + yDelta, shopList.getW(), listH);

            // Egg rows are laid out before the visibility pass below, so that pass measures the
            // new 44 px row positions.
            boolean petShop = sid == 9107; // shop pet CỐ ĐỊNH trong UI item-shop
            if (petShop)
            {
                layoutEggRows(shopList);
            }

            // Children whose bottom edge passes listH + 2 are hidden, and the rest are counted.
            // With listH 200 and rows 44 tall at y 0 to 176, bottoms run 44 to 220, so the last is
            // hidden and visible is 4.
            int children = shopList.getChildNum();
            if (children > 2)
            {
                int visible = 0;
                for (int i = 0; i < children; i++)
                {
                    GWidget child = shopList.getJavaChild(i);
                    if (child == null)
                    {
                        continue;
                    }
                    if (child.getY() + child.getH() <= listH + 2)
                    {
                        visible++;
                    }
                    else
                    {
                        child.setShow(false);
                    }
                }

                // The page size is shrunk only when some rows fit and some were cut off. The page
                // data is then reset and the shop UI refreshed so paging uses the new count.
                if (visible > 0 && visible < children)
                {
                    UIObject object = ui.getUIObject();
                    if (object != null)
                    {
                        object.setPageDisplayNum(visible);
                        object.doResetPageData();
                        UIHandler.updateDataToShopItemUI(ui);
                    }
                }
            }

            // Thanh tìm kiếm nằm trên danh sách, căn giữa theo chiều ngang
            boolean filter = hasTypeFilter(sid);
            // Example with listW 240 and a filter: typeW = min(104, max(72, 80)) = 80, gap 5,
            // findW = min(112, 155) = 112. The total is 197, so findX = listX + 21. Without a
            // filter the find box alone (at most 112) is centered.
            int typeW = filter ? Math.min(104, Math.max(72, listW / 3)) : 0;
            int gap = filter ? 5 : 0;
            int findW = Math.min(112, listW - typeW - gap);
            int totalW = findW + typeW + gap;
            int findX = listX + ((listW - totalW) / 2);

            // The 22 px height here must stay equal to the 22 used when computing yDelta, or the
            // list will overlap or leave a gap.
            GLabel find = makeSearchBox(EVT_FIND, findX, searchY, findW, 22, findBtnLabel());
            frame.add(find);

            GLabel type = null;
            if (filter)
            {
                type = makeSearchBox(EVT_TYPE, findX + findW + gap, searchY, typeW, 22, typeBtnLabel(sid));
                frame.add(type);
            }

            // Pet shop: ẩn nút mua số lượng lớn và thêm nút Làm mới
            if (petShop)
            {
                // Runs after searchTop, so a bulk-buy label with event type 4209 that is shown at
                // that moment still pushed the search bar down.
                hideBulkBuyButtons(ui); // Ẩn nút Mua 99 / 30 gốc
                installEggRefresh(ui, frame, (GLabel) sourceWidget);
            }

            frame.setAbs();

            // The previous listener is captured before replacement; the anonymous wrapper forwards
            // every action and close to it.
            UIListener delegate = ui.getListener();
            final GLabel findBtn = find;
            final GLabel typeBtn = type;
            ui.setListener(new UIListener()
            {
                public void processLayerAction(UIHandler handler, int eventType)
                {
                    // Dispatch uses the event type of the widget that was actioned, not the
                    // eventType argument, which is only passed through to the delegate.
                    GWidget action = handler == null ? null : handler.getActionGWidget();
                    int et = action == null ? 0 : action.getEventType();
                    if (et == EVT_FIND)
                    {
                        openKeywordDialog(ui, findBtn);
                        return;
                    }
                    if (et == EVT_TYPE)
                    {
                        openTypeChoice(ui, sid, findBtn, typeBtn);
                        return;
                    }
                    if (et == EVT_REROLL)
                    {
                        doRerollEggs(ui);
                        return;
                    }

                    // Hành động mặc định của shop
                    int pcountBefore = -1;
                    // For shop 9107, player value 11 is read before and after the delegate runs;
                    // -1 marks a reading that was not available.
                    if (sid == 9107 && GameWorld.myPlayer != null)
                        pcountBefore = GameWorld.myPlayer.get(11);

                    if (delegate != null)
                    {
                        delegate.processLayerAction(handler, eventType);
                    }

                    if (sid == 9107)
                    {
                        int pcountAfter = -1;
                        if (GameWorld.myPlayer != null)
                            pcountAfter = GameWorld.myPlayer.get(11);

                        // The shop is reopened only when both readings exist and the value went
                        // down. In every other case the bulk-buy labels are hidden again after the
                        // delegate has run.
                        if (pcountBefore >= 0 && pcountAfter >= 0 && pcountAfter < pcountBefore) {
                            // Giá trị giảm sau khi mua: mở lại shop để cập nhật danh sách
                            ui.close();
                            ShopItem.openItemShop((short)9107);
                        } else {
                            hideBulkBuyButtons(ui);
                        }
                    }
                }

                public void processLayerClose(UIHandler handler)
                {
                    // Clearing the filters before forwarding means the next opened shop starts
                    // unfiltered even if openShop is not called.
                    keyword = "";
                    typeFilter = 0;
                    if (delegate != null)
                    {
                        delegate.processLayerClose(handler);
                    }
                }
            });
        }
        catch (Throwable ignored)
        {
        }
    }

    private static int searchTop(UIHandler ui, GWindow shopList)
    {
        // Starts 2 px above the list and moves down past the bottom of any shown widget from the
        // listed set. For example, list YY 120 gives 118; a shown widget at YY 100, 30 tall, gives
        // 130; the result is 134.
        int top = shopList.getYY() - 2;
        int[] occupants =
        {
            4209, 4206, 4207, 4225
        };
        for (int i = 0; i < occupants.length; i++)
        {
            GWidget child = ui.getGWidgetByEventType(occupants[i]);
            if (child != null && child.isShow())
            {
                top = Math.max(top, child.getYY() + child.getH());
            }
        }
        return top + 4;
    }

    // -------------------- tiny styled buttons --------------------

    private static GLabel makeFlatBox(GLabel template, int eventType, int x, int y, int w, int h,
            int fill, int stroke, int textColor, String text)
    {
        // The template is cloned, not modified, so the source label in the title window keeps its
        // look. Its background image is removed and replaced by a single fill color.
        GLabel box = (GLabel) template.getClone();
        box.setEventType(eventType);
        box.setBounds(x, y, w, h);
        box.setFocus(false);
        box.setBackground(null, -1, -1, 0);
        box.setBack(new int[]{fill}, null, 0);
        box.setBorderColor(stroke);
        box.setLabelColor(textColor);
        box.setText(text);
        return box;
    }

    private static GLabel makeSearchBox(int eventType, int x, int y, int w, int h, String text)
    {
        // A fresh label rather than a clone, so the search boxes carry no properties from the
        // shop's own widgets; focus enabled gives them the separate focus color table.
        GLabel box = new GLabel(new int[21]);
        box.setEventType(eventType);
        box.setGWidgetSetting(32, true);
        box.setEnableFocus(1);
        box.setBack(new int[]{0, 0xE1D5B8, 0x514334}, null, 0);
        box.setFocusColorTable(new int[]{0, 0xFFDC8A, 0x514334});
        box.setData(text, 0xEEE8D8, 0xFFFFFF, 3);
        box.setBounds(x, y, w, h);
        return box;
    }

    private static void layoutEggRows(GWindow list)
    {
        // Rows are placed by child index, so a non-container child still takes a 44 px slot. Each
        // row gets 41 px of height, leaving a 3 px gap.
        final int ROW_H = 44;
        int rowW = list.getW() - 8;
        list.setGridLayout(0, 1);
        for (int i = 0; i < list.getChildNum(); i++)
        {
            GWidget child = list.getJavaChild(i);
            if (!(child instanceof GContainer))
            {
                continue;
            }
            GContainer row = (GContainer) child;
            row.setBounds(4, i * ROW_H, rowW, ROW_H - 3);
            place(row, 4219, 4, 2, 37, 37);
            // Widths derive from bs = rowW - 101. With list width 248, rowW is 240 and bs is 139.
            // That gives 4218 at x 49 (width 82), 4224 at x 139 (width 22) and 4217 at x 165
            // (width 68), ending 7 px before the row edge.
            int bs = rowW - 101;
            place(row, 4218, 49, 10, bs - 57, 22);
            place(row, 4224, bs, 10, 22, 22);
            place(row, 4217, bs + 26, 10, 68, 22);
        }
    }

    private static void place(GContainer root, int eventType, int x, int y, int w, int h)
    {
        // A row lacking one of the expected widgets keeps the rest of its layout; the missing one
        // is skipped.
        GWidget widget = root.getJavaChildByEvent(eventType);
        if (widget != null)
        {
            widget.setBounds(x, y, w, h);
        }
    }

    private static void installEggRefresh(UIHandler ui, GContainer frame, GLabel template)
    {
        // The reroll button is added only when widget 903 is a container with a positive size and
        // widget 904 exists. Otherwise the paging controls are left exactly as they were.
        GWidget srcCont = ui.getGWidgetByEventType(903);
        if (!(srcCont instanceof GContainer))
        {
            return;
        }
        GContainer srcCounter = (GContainer) srcCont;

        GWidget nxt = ui.getGWidgetByEventType(904);

        if (nxt == null || srcCounter.getW() <= 0 || srcCounter.getH() <= 0)
        {
            // Điều khiển mặc định → không đụng gì
            return;
        }

        // Nút Làm mới chiếm phần bên phải của ô trang sau
        int refreshW = Math.min(srcCounter.getW(), 82);
        int refreshH = Math.min(srcCounter.getH(), 26);
        // The button is right-aligned inside the counter's area and vertically centered. A counter
        // 120 by 30 gives an 82 by 26 button, 38 px from its left and 2 px from its top.
        int refreshX = srcCounter.getXX() - frame.getXX() + srcCounter.getW() - refreshW;
        int refreshY = srcCounter.getYY() - frame.getYY() + ((srcCounter.getH() - refreshH) / 2);

        int newCounterW = 67;
        // The counter is shrunk to 67 px and ends where the refresh button starts, x + (w - refreshW).
        // If the counter is 82 px wide, refresh takes all of it and the counter moves to x - 67.
        int newCounterX = srcCounter.getX() + (srcCounter.getW() - refreshW) - newCounterW;
        srcCounter.setBounds(newCounterX, srcCounter.getY(), newCounterW, srcCounter.getH());

        // The shrunk counter's image is hidden and replaced by the "Sau" caption, 36 px wide
        // starting 2 px in.
        setPageCaption(srcCounter, "Sau", 2, 36);

        // Đổi nút trang trước sang nhãn chữ
        GWidget oldPrev = ui.getGWidgetByEventType(902);
        // Widget 902 only gets its "Trước" caption if it is a container; otherwise it is left as
        // is.
        if (oldPrev instanceof GContainer)
        {
            setPageCaption((GContainer) oldPrev, "Trước", 34, 48);
        }

        // The 904 widget moves 19 px left and is widened to stop 3 px short of the moved counter.
        // For example, x 150 and counter x 171 give nextX 131 and width 37.
        int nextX = nxt.getX() - 19;
        int nextW = newCounterX - nextX - 3;
        nxt.setBounds(nextX, nxt.getY(), nextW, nxt.getH());

        // Uses EVT_REROLL so the wrapping listener routes a press to doRerollEggs instead of the
        // shop's listener.
        GLabel refresh = makeFlatBox(template, EVT_REROLL, refreshX, refreshY, refreshW, refreshH,
                0x1E6582, 0xDFD5B5, 0xFFD966, "Làm mới");
        frame.add(refresh);
    }

    private static void setPageCaption(GContainer container, String text, int x, int w)
    {
        // The first child is hidden, not removed, so the container keeps its child count; the
        // caption is appended and spans the container's full height.
        if (container.getChildNum() > 0)
        {
            GWidget image = container.getJavaChild(0);
            if (image != null)
            {
                image.setShow(false);
            }
        }
        GLabel caption = new GLabel(new int[21]);
        caption.setData(text, 0xEEE8D8, 0xFFFFFF, 3);
        caption.setBounds(x, 0, w, container.getH());
        container.add(caption);
    }

    private static void doRerollEggs(UIHandler shopUI)
    {
        try
        {
            // The prompt blocks until answered, with the value 3 passed as given, and only then is
            // the request built.
            int answer = UIHandler.waitForTwiceSureUI("Làm mới Trứng Pet",
                "Xác nhận làm mới 10 Trứng Pet?\n(Lần đầu hôm nay miễn phí, các lần sau tiêu 100 KNB)", 3);
            // Only EVENT_OK goes ahead. Any other answer cancels with no request sent.
            if (answer != UIHandler.EVENT_OK) {
                return; // Hủy hoặc không xác nhận
            }

            // Only when waitForRequest returns true is a reply read; otherwise the method ends
            // with nothing changed.
            Message msg = new Message(12004);
            msg.putShort((short)9109);
            if (MsgHandler.waitForRequest(msg))
            {
                Message receive = MsgHandler.getReceiveMsg();
                if (receive == null) return;
                // The reply's first byte is the result code. Zero reloads the shop; any other
                // value is followed by a string, shown only if it is non-empty.
                int result = receive.getByte();
                if (result == 0)
                {
                    // Thành công: đóng và mở lại shop pet để tải danh sách mới
                    keyword = "";
                    typeFilter = 0;
                    if (shopUI != null) shopUI.close();
                    ShopItem.openItemShop((short)9107);
                }
                else
                {
                    String message = receive.getString();
                    if (message != null && message.length() > 0)
                    {
                        UIHandler.alertMessage(message);
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    // Ẩn các nút mua số lượng lớn (nhãn chứa "99" hoặc "30").
    private static void hideBulkBuyButtons(UIHandler ui)
    {
        if (ui == null)
        {
            return;
        }
        try
        {
            // Only GLabel widgets among these four are checked, and only labels whose text
            // contains "99" or "30" are hidden. It is called from decorateShop, after each
            // delegated action and on every shopRows call for 9107.
            int[] candidates =
            {
                4208, 4209, 4210, 4211
            };
            for (int i = 0; i < candidates.length; i++)
            {
                GWidget widget = ui.getGWidgetByEventType(candidates[i]);
                if (widget instanceof GLabel)
                {
                    String text = ((GLabel) widget).getText();
                    if (text != null && (text.indexOf("99") >= 0 || text.indexOf("30") >= 0))
                    {
                        widget.setShow(false);
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    // ============================== actions ==============================

    private static void openKeywordDialog(UIHandler shopUI, GLabel findBtn)
    {
        // No dialog opens while another GameForm is current, so a second press during input is
        // ignored.
        if (GameForm.currentForm != null)
        {
            return;
        }
        // The dialog is pre-filled with the current keyword so the user edits rather than retypes
        // it.
        KeywordForm form = new KeywordForm(keyword);
        form.setListener();
        GameForm.waitForGameForm(form);
        // submitted stays null unless OK was pressed, so Back keeps the old keyword. An OK with an
        // empty field clears it and restores the "Từ khóa" caption.
        if (form.submitted == null)
        {
            return; // bấm Trở về
        }
        keyword = form.submitted;
        findBtn.setText(findBtnLabel());
        UIHandler.updateDataToShopItemUI(shopUI);
    }

    private static void openTypeChoice(final UIHandler shopUI, final int sid,
            final GLabel findBtn, final GLabel typeBtn)
    {
        // Any sid other than 9104 gets the gear menu; only 9104 and 9105 reach here because the
        // type box exists only for them.
        final boolean weapon = sid == 9104;
        final String[] labels = weapon ? WEAPON_LABELS : GEAR_LABELS;
        try
        {
            // The choice menu is opened with shopUI passed last, and its listener closes the menu
            // itself on every handled path.
            UIHandler.createChoiceMenu(labels, null, -1, new UIListener()
            {
                public void processLayerAction(UIHandler handler, int eventType)
                {
                    try
                    {
                        GWidget action = handler == null ? null : handler.getActionGWidget();
                        if (action instanceof GLabel)
                        {
                            // The choice is matched by label text, so the entries in each label
                            // array must be unique. "Tất cả" at index 0 stores 0, which means no
                            // filter.
                            int index = indexOf(labels, ((GLabel) action).getText());
                            if (index >= 0)
                            {
                                // Clearing resets the keyword as well, so the find caption is
                                // refreshed too before the shop list is updated.
                                if (index == labels.length - 1) // "Xóa lọc"
                                {
                                    keyword = "";
                                    typeFilter = 0;
                                    if (findBtn != null)
                                    {
                                        findBtn.setText(findBtnLabel());
                                    }
                                }
                                else
                                {
                                    typeFilter = index;
                                }
                                if (typeBtn != null)
                                {
                                    typeBtn.setText(typeBtnLabel(sid));
                                }
                                handler.close();
                                UIHandler.updateDataToShopItemUI(shopUI);
                                return;
                            }
                        }
                        // On a back press, when no label matched, the menu just closes.
                        if (eventType == UIHandler.EVENT_BACK && handler != null)
                        {
                            handler.close();
                        }
                    }
                    catch (Throwable ignored)
                    {
                        if (handler != null)
                        {
                            handler.close();
                        }
                    }
                }

                public void processLayerClose(UIHandler handler)
                {
                }
            }, (short) 0, shopUI);
        }
        catch (Throwable ignored)
        {
        }
    }

    private static int indexOf(String[] arr, String value)
    {
        // Returns the first exact match; a null array or value gives -1, which the menu treats as
        // no selection.
        if (arr == null || value == null)
        {
            return -1;
        }
        for (int i = 0; i < arr.length; i++)
        {
            if (arr[i].equals(value))
            {
                return i;
            }
        }
        return -1;
    }

    private static String findBtnLabel()
    {
        // Long keywords are cut to 12 chars plus "..". For example, "kiem thien long" (15 chars)
        // shows as "kiem thien l..".
        return keyword == null || keyword.length() == 0 ? "Từ khóa"
            : (keyword.length() > 12 ? keyword.substring(0, 12) + ".." : keyword);
    }

    private static String typeBtnLabel(int sid)
    {
        String[] labels = sid == 9104 ? WEAPON_SHORT : GEAR_SHORT;
        // An out-of-range typeFilter falls back to the "Tất cả" caption instead of throwing.
        if (typeFilter < 0 || typeFilter >= labels.length)
        {
            return "Tất cả  \u25bc";
        }
        return labels[typeFilter] + "  \u25bc";
    }

    // ============================== TRADE REFRESH PASS-THROUGH ==============================

    /** No-op. */
    public static void refreshTrade(UIHandler ui)
    {
    }

    /** No-op. */
    public static void appendQuery(Message msg, short shop)
    {
    }

    /** Trả về args gốc y nguyên. */
    public static Object[] scope(Object[] args, UIHandler ui)
    {
        return args;
    }

    /** No-op. Trả về rows y nguyên. */
    public static Vector postedRows(Vector rows, UIHandler ui)
    {
        return rows;
    }

    // ============================== keyword dialog ==============================

    /** Dialog nhập từ khoá. */
    static final class KeywordForm extends GameForm
    {
        /**
         * The text field is limited to 24 characters of any input. Its content is read only when
         * OK is handled in logic.
         */
        private final TextField field;
        private String submitted;

        KeywordForm(String current)
        {
            super(0, "Tìm trong shop");
            cmdOK = new Command("Tìm", Command.OK, 1);
            cmdBack = new Command("Trở về", Command.BACK, 2);
            field = new TextField("Nhập tên (để trống để xem tất cả)", current, 24,
                TextField.ANY);
            append(field);
        }

        public void logic()
        {
            // The pending command is taken and cleared at once, so each press is handled a single
            // time; commands other than OK and Back are dropped.
            Command action = actionCmd;
            actionCmd = null;
            if (action == cmdOK)
            {
                // Trimming means a field of spaces submits an empty keyword, which clears the
                // search.
                submitted = field.getString().trim();
                backToGame();
            }
            else if (action == cmdBack)
            {
                backToGame();
            }
        }
    }

    // ============================== filtering rules ==============================

    public static Vector shopRows(Vector source, UIHandler ui)
    {
        // When no filtering applies, the same Vector is returned as is; otherwise a new Vector is
        // built, so callers must not expect either a copy or the original every time.
        if (source == null || source.isEmpty())
        {
            return source;
        }
        short sid = GameWorld.shopID;
        if (!isDynamicShop(sid))
        {
            return source;
        }

        // Pet shop: luôn ẩn nút mua số lượng lớn.
        if (sid == 9107)
        {
            hideBulkBuyButtons(ui);
        }

        // The keyword is normalized once here and each item name per row, so matching ignores
        // case, Vietnamese accents and surrounding spaces. For example, "Kiếm" becomes "kiem" and
        // matches "Thanh Kiếm Cổ".
        String needle = normalize(keyword);
        boolean filter = hasTypeFilter(sid);
        // Forces type 0 for shops without the type box, so a leftover typeFilter from 9104 or 9105
        // cannot affect other shops.
        int type = filter ? typeFilter : 0;
        // Pet shop van phai di qua filter de an pet da het, ke ca khi khong go tu khoa.
        if (needle.length() == 0 && type == 0 && sid != 9107)
        {
            return source;
        }

        Vector out = new Vector();
        // Elements that are not Item instances are dropped whenever this loop runs, including for
        // 9107 with no keyword.
        int size = source.size();
        for (int i = 0; i < size; i++)
        {
            Object element = source.elementAt(i);
            if (!(element instanceof Item))
            {
                continue;
            }

            // Pet shop: bỏ qua pet đã hết (maxBuy và allCount đều bằng 0).
            if (sid == 9107 && element instanceof ShopItem)
            {
                ShopItem pet = (ShopItem) element;
                // A pet entry is dropped only when both counts are zero; either one being non-zero
                // keeps it.
                if (pet.maxBuy == 0 && pet.allCount == 0)
                {
                    continue;
                }
            }

            Item item = (Item) element;

            // Weapon/Gear filter.
            if (type != 0 && !matchesType(sid, type, item.type & 0xFF))
            {
                continue;
            }

            // A plain substring test on normalized text, so "kie" also matches "kiem"; a null name
            // normalizes to "" and only fails when a keyword is set.
            if (needle.length() > 0 && normalize(item.name).indexOf(needle) < 0)
            {
                continue;
            }
            out.addElement(element);
        }
        return out;
    }

    // Ánh xạ chỉ số bộ lọc sang item.type.
    private static boolean matchesType(int sid, int filter, int type)
    {
        // The type argument is already masked to 0 to 255 by shopRows.
        if (filter <= 0)
        {
            return true;
        }

        // Each case lists the item.type values for one WEAPON_LABELS index. An index with no case,
        // such as 9, matches everything.
        if (sid == 9104) // Vu Khi.
        {
            switch (filter)
            {
                case 1: return type == 13 || type == 14;             // Kiem
                case 2: return type == 15 || type == 16;             // Dao
                case 3: return type == 19;                           // Sung
                case 4: return type >= 21 && type <= 23;             // Truong
                case 5: return type == 18;                           // Cung / No
                case 6: return type == 17 || type == 20 || type == 24; // Vu khi nang
                case 7: return type == 34;                           // Thuong
                case 8: return type == 35 || type == 36;             // Phap khi
                default: return true;
            }
        }

        // Indexes 1 to 10 follow GEAR_LABELS; type 11 is not in any case, so such items only show
        // with no type filter.
        if (sid == 9105) // Trang Bi.
        {
            switch (filter)
            {
                case 1: return type == 0 || type == 1;               // Mu
                case 2: return type == 2 || type == 3;               // Ao / Giap
                case 3: return type == 4;                            // Quan
                case 4: return type == 5;                            // Giay
                case 5: return type == 6;                            // Dai
                case 6: return type == 7;                            // Thoi Trang
                case 7: return type == 8;                            // Nhan
                case 8: return type == 9;                            // Day chuyen
                case 9: return type == 10;                           // Ho Phu
                case 10: return type == 12;                          // Canh
                default: return true;
            }
        }

        // A shop other than 9104 or 9105 never filters by type here.
        return true;
    }

    private static String normalize(String value)
    {
        if (value == null || value.length() == 0)
        {
            return "";
        }
        // Each character is lowercased before folding, because foldVietnamese lists only lowercase
        // accented forms.
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            out.append(foldVietnamese(Character.toLowerCase(value.charAt(i))));
        }
        return out.toString().trim();
    }

    // Bỏ dấu tiếng Việt thủ công theo nhóm tone mark.
    private static char foldVietnamese(char ch)
    {
        // Characters not in any group are returned unchanged. For example, 'ế' becomes 'e', 'ư'
        // becomes 'u', and 'x' stays 'x'.
        if (ch == 'đ')
        {
            return 'd';
        }
        if ("àáạảãâầấậẩẫăằắặẳẵ".indexOf(ch) >= 0)
        {
            return 'a';
        }
        if ("èéẹẻẽêềếệểễ".indexOf(ch) >= 0)
        {
            return 'e';
        }
        if ("ìíịỉĩ".indexOf(ch) >= 0)
        {
            return 'i';
        }
        if ("òóọỏõôồốộổỗơờớợởỡ".indexOf(ch) >= 0)
        {
            return 'o';
        }
        if ("ùúụủũưừứựửữ".indexOf(ch) >= 0)
        {
            return 'u';
        }
        if ("ỳýỵỷỹ".indexOf(ch) >= 0)
        {
            return 'y';
        }
        return ch;
    }
}
