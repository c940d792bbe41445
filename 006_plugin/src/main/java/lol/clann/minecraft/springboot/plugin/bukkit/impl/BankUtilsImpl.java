/*
 * Keeps bank accounts in a database reached through BankMapper, one account per player name and
 * bank type, and moves money in and out of them inside Spring transactions. getBank finds an
 * account or creates it. pay and withdraw lock the account row, change its balance through the
 * mapper, and copy the stored balance back into the caller's Bank object. transform does the same
 * for two accounts at once. Rejected requests come back as result objects with a status code and
 * message instead of exceptions, and 200 marks success. The bean exists only when
 * springbootplugin.datasource.enable is true.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.bukkit.model.bank.Bank;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.BankResult;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.TransformResult;
import lol.clann.minecraft.springboot.api.bukkit.utils.BankUtils;
import lol.clann.minecraft.springboot.plugin.bukkit.mapper.BankMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@ConditionalOnProperty(name = "springbootplugin.datasource.enable", havingValue = "true")
public class BankUtilsImpl implements BankUtils {

    @Autowired
    private BankMapper bankMapper;

    @Override
    @Transactional(rollbackFor = Throwable.class)
    public Bank getBank(String onlineBankType, String playerName) {

        // Looks up by player name and type; a miss falls through to createBank, which checks again
        // under a table lock.
        Bank bank = bankMapper.findBank(playerName, onlineBankType);
        if (bank == null) {
            bank = createBank(playerName, onlineBankType);
        }
        return bank;
    }

    @Override
    public Bank getAndLockBank(String onlineBankType, String playerName) {
        // fails when no transaction is active, since the row lock needs one
        TransactionAspectSupport.currentTransactionStatus();
        // getBank supplies the id, creating the account first if there is none, and the mapper's
        // locking query then rereads that row.
        Bank bank = getBank(onlineBankType, playerName);
        return bankMapper.getAndLockBank(bank.getId());
    }

    @Transactional(rollbackFor = Throwable.class)
    protected Bank createBank(String playerName, String onlineBankType) {

        try {
            // lock the table so the same bank is not created twice concurrently
            bankMapper.lockBankTable();
            // Checked again once the lock is held, since another caller may have inserted the row
            // between getBank's lookup and the lock.
            Bank bank = bankMapper.findBank(playerName, onlineBankType);
            if (bank != null) {
                return bank;
            }
            bank = new Bank();
            bank.setPlayer(playerName);
            bank.setType(onlineBankType);
            bankMapper.insertBank(bank);
            return bank;
        } finally {
            // Unlocking in finally releases the table even when the lookup or the insert throws.
            bankMapper.unlockBankTable();
        }
    }

    @Transactional(rollbackFor = Throwable.class)
    @Override
    public BankResult pay(Bank bank, double amount) {

        // Only a positive amount reaches the balance change: zero gives status 201 and a negative
        // amount gives 202.
        if (amount == 0.0) {
            return BankResult.builder()
                    .status(201)
                    .errorMsg("支付金额为0")
                    .build();
        }
        if (amount < 0.0) {
            return BankResult.builder()
                    .status(202)
                    .errorMsg("支付金额为负")
                    .build();
        }

        Bank persistBank = bankMapper.getAndLockBank(bank.getId());
        bankMapper.pay(persistBank.getId(), amount);
        // The balance is reread after the update so the caller's object holds the stored total,
        // e.g. a stored 50 plus 20 puts 70 in both bank and the result.
        persistBank = bankMapper.getAndLockBank(persistBank.getId());
        bank.setAmount(persistBank.getAmount());

        return BankResult.builder()
                .amount(bank.getAmount())
                .status(200)
                .build();
    }

    @Transactional(rollbackFor = Throwable.class)
    @Override
    public BankResult withdraw(Bank bank, double amount) {
        if (amount == 0.0) {
            return BankResult.builder()
                    .status(301)
                    .errorMsg("扣款金额为0")
                    .build();
        }
        if (amount < 0.0) {
            return BankResult.builder()
                    .status(302)
                    .errorMsg("扣款金额为负")
                    .build();
        }
        Bank persistBank = bankMapper.getAndLockBank(bank.getId());
        // Checked against the locked stored balance, not the caller's copy: with 30 stored, an
        // amount of 50 gives 303 and changes nothing, while 30 is allowed and leaves 0.
        if (persistBank.getAmount() < amount) {
            return BankResult.builder()
                    .status(303)
                    .errorMsg("余额不足")
                    .build();
        }

        // Withdrawal reuses the mapper's pay with a negated amount.
        bankMapper.pay(persistBank.getId(), -amount);
        persistBank = bankMapper.getAndLockBank(persistBank.getId());
        bank.setAmount(persistBank.getAmount());

        return BankResult.builder()
                .amount(bank.getAmount())
                .status(200)
                .build();
    }

    @Transactional(rollbackFor = Throwable.class)
    @Override
    public TransformResult transform(Bank from, Bank to, double amount) {
        if (amount < 0.0) {
            return TransformResult.builder()
                    .status(202)
                    .errorMsg("转账金额为负")
                    .build();
        }
        // Both rows are locked before the balance check, so neither can change between the check
        // and the two updates.
        Bank persistFromBank = bankMapper.getAndLockBank(from.getId());
        Bank persistToBank = bankMapper.getAndLockBank(to.getId());

        // Unlike in pay and withdraw, a zero amount is not turned away here.
        if (persistFromBank.getAmount() < amount) {
            // Here 201 means the source account is short, unlike pay, where 201 means a zero
            // amount.
            return TransformResult.builder()
                    .status(201)
                    .errorMsg("转出账户余额不足")
                    .build();
        }

        bankMapper.pay(persistFromBank.getId(), -amount);
        bankMapper.pay(persistToBank.getId(), amount);
        // The new balances are read with the plain getBank query, not the locking one used by pay
        // and withdraw.
        persistFromBank = bankMapper.getBank(persistFromBank.getId());
        from.setAmount(persistFromBank.getAmount());
        persistToBank = bankMapper.getBank(persistToBank.getId());
        to.setAmount(persistToBank.getAmount());

        return TransformResult.builder()
                .fromBankAmount(from.getAmount())
                .toBankAmount(to.getAmount())
                .status(200)
                .build();
    }
}
