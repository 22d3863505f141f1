/*
 * Draws a custom reward preview for an online-reward dialog whose item has the id PREVIEW_ID, and
 * also handles wallet messages and claim alerts. update hides the stock widgets with event types
 * 16201 to 16203. draw then paints, over the parent container of widget 16201, a label with a
 * number of hours and three icon-and-amount columns parsed from the item name. The icon atlas,
 * font and split name are kept in static fields shared by every call, so that work is done once
 * per distinct name. syncWallet sets the player's money only when the message's first int matches
 * WALLET_MARKER.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CurrencyRewardUI {
    // PNG atlas with the three currency icons, hex encoded
    private static final String ATLAS_HEX = "89504E470D0A1A0A0000000D49484452000000360000001608060000008BE96FEB000000017352474200AECE1CE90000000467414D410000B18F0BFC6105000000097048597300000EC300000EC301C76FA8640000073F494441545847D5D77F6CD4E6190770D39010D2DCD93E3BB173774948BB06C82F4A480870592E852A94D02A21E912106C69D796105148D204AA8002A50B456174626C935631B455157494669AE8B4B6ACDD260DD11F6C85D1C1AAA944EB0FA5D02D6BC60D2965CE3DD5F7F1BDC66782DAFED31F96BEF2E53D9FF1C7CFFB3E3692F419B7DBC3B2D5919F4DEBF2B2A92EAC58442489B8B786EC74A9564E41C61AB2D3939274E067D870EEA9374829D86F5CD1202DC90D4A15AA3C5C1990C744E607E4E1DB42A6B438644A4D734AA472D5EF3DCDF5B78619B9D6D3DF0C5BA33F2C20E4C9550AB5850C5A19D447A7485286F778016B8FA4D3E3F7C91C2FD29DC9CE216EDAAE8D0F4A25B20F19ABD003633B962D276F305EAEFA11A95C95BDA79A7C13A837F7F8890E6770624FDCC8F9F9DD32DD91ADD164D513B0BEA6E934B26F1A3DD79942C7B74FA31383E91C8CC50F4C4D02D7CA2919B829D870AE35910552675323A300A0CBEFD819394B13E7FF4C1F9F7C912E1D7D8A7E7AEF771878ABE21F6B2C2992EE9A5DE8124CB22550F4D68F5369E2D579447F34AFE670069D5A9B4AFDB373A8DE50C72783219BEAA733E8DC402A63044ADCA489A3690E50FC46E0166A4A4A899C790D0A20E4E21F9EE77CF0DB210E8E9B1F90C722BA7AF5EE7837AC29A0460E65D0C47FEEA4F8FB2B29FEB72A0735B2650AED2ECFA57DF3F3A86F9641357A2689F5802D311D63022682F3FDF785341BF772AA93F8F13446BA71115D3DC6A84485044280DE3EF2B4138CA37A387E81A61CE38BF0C2040AFF908372C1DEEE48A53DF3F2686F651E6D9A994D5B8A4C86B9A7A41BC6D53A94C118311D47CF94DAB893D3C93AE523FA70BA93044C89E8EA989872B8F8970607A873F112CEFD35517A205A4B6BA3B5F46477179D3BB08F467EB99F7173149FDDA8C4C5D4E89929357A668C51987A13BD0C43E8D21A0EA61F503FA8C8A3CDB34D7AA4389BEE096B848E39096E1C6B0C53195542A5B147048EA7E4798DE8B2CF4E3CD5A9DA225DE54AA11A807DBFA999E62AFEF1859A325C1590DFAD0AC8C3959A1C3FFCD006FACBBE5D5761AA6C57CA051B03EAA3C7A6D2F8955F73E8CA4E3B97D6D0F155D31885F4CC34686B91C1A0D541835EED2E6018E24B93D2BC305485D7D3F134AE12021C6E1AA0B1D1298C62DC798D7180A15AA80660A8546540B6A26616B7F6E5B7DC2C017AE4A10DF4A7C16D7C5C124CAC0DC07E5F1FA27FB6E7D1C5AE3CFAE817773A408C0B54EF4C83FA8A4C0621AFF714D0DEAA7CEA9B154CAA9A17C6EB29819A786B2A5D7ACF4FEFBC964EE31717F3DE8ADDC0B8F7CEA4332CA2AB5C2D540317DE5E56455501C58A1ABAB4A2B4586AABA906CCFAD5A62E3ADAD7C3C1B10CC305E00E03F593CA3003001301F0E8628306CB731328937A0BAF56EA6C7F0EED9A13A69D65611A280B51C70C9E92DC2501C31AE3B5F461622DB9D7D4651FE34687ED06059008D6674457E3A80250873AD753DBAC0A2A957DD692700E3FAC5B2BE7E181CC30B47C04B83201734F4377C5040EE3BBCB31FD4CEA2AB4ABD46A6A746E7B0EEDA9CCA71DC5411A280D51FB8C00B5E6049CAA01D6909D6EA17938CD0115136B2A9ECA55020C5573A1C619A6A996A804D6176065B2CF9AA3D8C167C0863675F1F7C8CEBAA57C8C83FAD7C152FADF737319819C5D9DCBB9D051C015EB2EB4D3620618F6F76D066D9D15A4EF9586B85A6B6704A8C9C8A4465303CCE98C80E1CD03CF2A5E43894AD1C7929D782AC34E1FC9E2AAD5CA29560226453435B6204B8BA35A3BA275DCCA0F77ADA7A19E8D34D4D34943BD9D8C3EB8BEDD7E0B89D6515596162F937DE3021603E272FF4CBAF28F36FAFFF0FD0E1015C414BD37AC310A957AF361831FCCDB8A828CEA28B051CD861207CA0D4B5C28E12D843B2070B43C2980737371C1F0CE795BD0C043DADABB72156D5BB28CD718AAE60DC6BB6FAD26BC50942932AD5BB654E26AED28CEB24E3405E98D161B079035B281AC918D7460513E0720E454B78DEA2FB2ABF5EDB09F514D2E9407E6E000C0B444E370A3C477AE87B405D8D29BF21977D38D1956FBFC6ADA5C73FB7551D5BACA6B0BA875CBEA18161BAACEA1D79A43F4CA8A109DBC3B4C4F559814EBFC06877EA352FC2583AC974D3ADD6BA3D0FDB61707A92DACD82853E5E9E746B993C031009573478C0B5C02C6CDE747FD5BA5AEE646A9C6D0A5459A622DD29489969B0B2D6044002A51FC9C8EFA3B24C0F05B86FDAC4AE729F7429D0D04ECCCCA5CFA6B6B2EEFD1482EEC0E310801EE5BA642CD864F3CBBAE8BF2542E09E28AFB3B678D9DF8DD31FEFDF607EE939E1878546A2C992D012282C70152ADABD26077A7D4FFDD7BA4C737F7DAB0C41A1BC734DB52A63010B053AD61AEDEE9965CDE631C20B4F91653C14BABD3FD3E0DE6057AC73F2DFFBE70C1F90CC46411DF1F7BF608EF934E10CDF2C5EB4D3FED9F6B7027444EB684E88D96307F166DDE8DFAA2E305796122497F44B37C1CF16A841C5C18A4672226EDAF0C8A370DEBCB427D9E24FD21608818ABD133D1EDE2AB0B4340E1F3571E855C3370BD880A7AC7BFAAB966E0EB1AF7FF52F052FF09B09889E3BD3D87110000000049454E44AE426082";
    /**
     * Item id that marks the reward as the currency preview; any other id makes update and draw do
     * nothing.
     */
    private static final int PREVIEW_ID = 32760;
    /**
     * First int a wallet message must carry before its three amounts are read.
     */
    private static final int WALLET_MARKER = 1330401841;
    /**
     * Left edge in the atlas of each icon, indexed like the three amounts in the item name; entry
     * i pairs with MONEY_WIDTH[i], so both arrays must stay length 3 in the same order.
     */
    private static final int[] MONEY_X = new int[]{39, 22, 0};
    private static final int[] MONEY_WIDTH = new int[]{15, 17, 22};
    /**
     * Decoded on first use by currencyAtlas and then kept for the life of the class.
     */
    private static Image currencyAtlas;
    private static Font currencyFont;
    /**
     * Holds the last name that was split; cachedValues holds its parts, reused while the name is
     * unchanged so draw does not split on every frame.
     */
    private static String cachedName;
    private static String[] cachedValues;

    private CurrencyRewardUI() {
    }

    // Returns the reward item shown by the handler if it is the currency preview item
    private static Item preview(UIHandler handler) {
        // Any missing link in the handler-to-reward chain yields null rather than an exception, so
        // callers only need a null check.
        if (handler == null || handler.getUIObject() == null || !(handler.getUIObject().object instanceof OnLineReWard)) {
            return null;
        }
        Item item = ((OnLineReWard)handler.getUIObject().object).item;
        if (item == null || item.id != PREVIEW_ID) {
            return null;
        }
        return item;
    }

    /**
     * Hides the stock widgets for event types 16201 through 16203 so they do not show beneath what
     * draw paints; a missing widget is skipped.
     */
    public static void update(UIHandler handler) {
        if (CurrencyRewardUI.preview(handler) == null) {
            return;
        }
        int eventType = 16201;
        while (eventType <= 16203) {
            GWidget widget = handler.getGWidgetByEventType(eventType);
            if (widget != null) {
                widget.setShow(false);
            }
            ++eventType;
        }
    }

    /**
     * Paints inside the bounds of the parent of widget 16201, saving and restoring the clip, font
     * and colour so that later drawing is unaffected.
     */
    public static void draw(UIHandler handler, Graphics graphics) {
        Item item = CurrencyRewardUI.preview(handler);
        if (item == null || graphics == null) {
            return;
        }
        GWidget widget = handler.getGWidgetByEventType(16201);
        if (widget == null || widget.getParent() == null) {
            return;
        }
        // Defaults to 3; only a third amount of exactly 1 KNB or 2 KNB changes it, so "A / B / 2
        // KNB" gives 2 and "A / B / 5 KNB" keeps 3.
        int hours = 3;
        GContainer parent = widget.getParent();
        // the item name holds the three amounts separated by " / "
        if (!item.name.equals(cachedName)) {
            cachedName = item.name;
            cachedValues = item.name.split(" / ");
        }
        String[] values = cachedValues;
        // A name that does not split into exactly three parts draws nothing, since each part needs
        // its own icon slot in MONEY_X.
        if (values.length != 3) {
            return;
        }
        if ("1 KNB".equals(values[2])) {
            hours = 1;
        } else if ("2 KNB".equals(values[2])) {
            hours = 2;
        }
        Image image = CurrencyRewardUI.currencyAtlas();
        int absX = parent.getAbsX();
        int absY = parent.getAbsY();
        int w = parent.getW();
        int h = parent.getH();
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int color = graphics.getColor();
        Font font = graphics.getFont();
        // Clipping to the container keeps text and icons inside it; the clip saved above is
        // restored at the end.
        graphics.setClip(absX, absY, w, h);
        if (currencyFont == null) {
            // The font is created once and reused.
            currencyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        graphics.setFont(currencyFont);
        graphics.setColor(15384940);
        graphics.drawString("M\u1ed1c " + hours + " gi\u1edd", absX + w / 2, absY + 32, Graphics.HCENTER | Graphics.TOP);
        int i = 0;
        while (i < values.length) {
            // Centres the columns at one, three and five sixths of the width; for absX = 0 and w =
            // 120 the centres are 20, 60 and 100.
            int x = absX + w * (i * 2 + 1) / 6;
            // The icon and its amount are centred on x.
            graphics.drawRegion(image, MONEY_X[i], 0, MONEY_WIDTH[i], 22, 0, x, absY + 51,
                    Graphics.HCENTER | Graphics.TOP);
            // The amount starts 24 pixels below the icon top, two pixels clear of the 22 pixel
            // icon.
            graphics.drawString(values[i], x, absY + 75, Graphics.HCENTER | Graphics.TOP);
            ++i;
        }
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private static Image currencyAtlas() {
        if (currencyAtlas == null) {
            String hex = ATLAS_HEX;
            byte[] bytes = new byte[hex.length() / 2];
            int i = 0;
            while (i < bytes.length) {
                int pos = i * 2;
                // Each pair of hex digits becomes one byte, the first digit shifted left four
                // bits, so "A3" gives 10 * 16 + 3 = 163; an odd trailing digit would be dropped by
                // the halved length.
                bytes[i] = (byte)((Character.digit(hex.charAt(pos), 16) << 4) + Character.digit(hex.charAt(pos + 1), 16));
                ++i;
            }
            // The decoded bytes are passed to Image.createImage as encoded image data.
            currencyAtlas = Image.createImage(bytes, 0, bytes.length);
        }
        return currencyAtlas;
    }

    public static void syncWallet(Message message) {
        // An IndexOutOfBoundsException during the reads is swallowed, and because setPlayerMoney
        // runs only after all three amounts are read, the wallet is then left unchanged.
        try {
            // The marker int is consumed even when it does not match; on a match the next three
            // ints go to Model.setPlayerMoney in order, left to right, with null as the last
            // argument.
            if (message.getInt() == WALLET_MARKER) {
                Model.setPlayerMoney(message.getInt(), message.getInt(), message.getInt(), null);
            }
        }
        catch (IndexOutOfBoundsException e) {
        }
    }

    public static UIHandler showClaimMessage(String message) {
        // A message that is only this fixed text once surrounding spaces are trimmed gets no alert
        // and null is returned; any other text opens UIHandler.alertMessage.
        if ("Nh\u1eadn \u0111\u01b0\u1ee3c:".equals(message.trim())) {
            return null;
        }
        return UIHandler.alertMessage(message);
    }
}
