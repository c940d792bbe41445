/*
 * Contract for looking up banks by type and name, optionally locking the bank on lookup, and for
 * moving amounts into one bank, out of one bank, or between two. Deposits and withdrawals report a
 * BankResult, while transfers between two banks report a TransformResult.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import lol.clann.minecraft.springboot.api.bukkit.model.bank.Bank;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.BankResult;
import lol.clann.minecraft.springboot.api.bukkit.model.bank.TransformResult;

public interface BankUtils {

    Bank getBank(String type, String name);

    Bank getAndLockBank(String type, String name);

    BankResult pay(Bank to, double value);

    BankResult withdraw(Bank self, double value);

    TransformResult transform(Bank self, Bank to, double value);

}
