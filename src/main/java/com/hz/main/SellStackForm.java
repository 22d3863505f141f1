/*
 * Asks the player how many items of a bag stack to sell, and runs two sell paths that check the
 * bag slot before acting. chooseAndSell reads the slot and prompts only for stacks larger than
 * one. It blocks until the form closes, then reads the slot again before sending the shop sell
 * message. vipSellChecked checks a quantity given by the caller against the slot before the VIP
 * sell action.
 */
package com.hz.main;

import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SellStackForm extends GameForm {

    private final Command sellAll = new Command("Bán hết", Command.SCREEN, 2);
    private final int available;
    private final TextField amount;

    SellStackForm(int available) {
        super(52, "Bán vật phẩm");
        this.available = available;
        // The field takes as many digits as the stack count has, so "sell all" fits. parseQuantity
        // also rejects values above the stack count.
        amount = new TextField("Số lượng (1\u2013" + available + ")", "1",
                String.valueOf(available).length(), TextField.NUMERIC);
        append(amount);
        addCommand(sellAll);
    }

    @Override
    public void commandAction(Command c, Displayable s) {
        // The sell-all command fills the field with the whole stack and is then handled as the OK
        // command. With available 37, the form closes as if the player had typed 37.
        if (c == sellAll) {
            amount.setString(String.valueOf(available));
            c = cmdOK;
        }
        super.commandAction(c, s);
    }

    /**
     * Asks for the amount first when the stack holds more than one item,
     * then checks the bag again before selling.
     */
    public static boolean chooseAndSell(Player player, Item item, int vipType) {
        if (player == null || player.bag == null || item == null) return false;
        short slot = item.slotPos;
        Item current = player.bag.getItem(slot);
        if (current == null || current.id != item.id || current.quantity <= 0) {
            UIHandler.alertMessage("Vật phẩm đã thay đổi. Hãy chọn lại.");
            return false;
        }
        int quantity = 1;
        if (current.quantity > 1) {
            // No prompt opens while another game form is showing; the sale is dropped instead of
            // stacking one form on another.
            if (GameForm.currentForm != null) return false;
            SellStackForm form = new SellStackForm(current.quantity);
            form.setListener();
            Message result = GameForm.waitForGameForm(form);
            if (result == null) return false;
            quantity = parseQuantity(result.getString(), form.available);
            if (quantity == 0) {
                UIHandler.alertMessage("Nhập số lượng từ 1 đến " + form.available + ".");
                return false;
            }
        }
        // The slot is read again because the bag can change while the form waits. If the player
        // chose 10 from a stack that has since dropped to 6, 10 > 6 fails and nothing is sold.
        current = player.bag.getItem(slot);
        if (current == null || current.id != item.id || quantity > current.quantity) {
            UIHandler.alertMessage("Vật phẩm hoặc số lượng đã thay đổi. Hãy chọn lại.");
            return false;
        }
        return ShopItem.doItemshopSellMsg(player, current, quantity);
    }

    public static boolean vipSellChecked(Player player, Item item, short quantity) {
        if (player == null || player.bag == null || item == null) return false;
        short slot = item.slotPos;
        Item current = player.bag.getItem(slot);
        if (current == null || current.id != item.id || current.quantity <= 0) {
            UIHandler.alertMessage("Vật phẩm đã thay đổi. Hãy chọn lại.");
            return false;
        }
        if (quantity <= 0 || quantity > current.quantity) {
            UIHandler.alertMessage("Nhập số lượng từ 1 đến " + current.quantity + ".");
            return false;
        }
        return GameWorld.doVIPSellEquipAction(player, current, quantity);
    }

    /**
     * Returns 0 for anything that is not a number from 1 to available. With available 500, "600"
     * gives 0.
     */
    static int parseQuantity(String value, int available) {
        try {
            // Surrounding spaces are trimmed, so " 5 " gives 5. Text too long for an int fails
            // parsing and gives 0.
            int amount = Integer.parseInt(value.trim());
            return amount >= 1 && amount <= available ? amount : 0;
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }
}
