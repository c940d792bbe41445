package lol.clann.minecraft.springboot.api.bukkit.model.bank;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 代表一个银行存款类对象
 */
@Getter
@Setter
@ToString
@Accessors(chain = true)
public class Bank {

    /**
     * 主键id
     */
    private long id;

    /**
     * 玩家
     */
    private String player;

    /**
     * 银行类型
     */
    private String type;

    /**
     * 存款金额
     */
    private double amount;

}
