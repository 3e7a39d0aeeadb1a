package com.qualatia.indelible.client.databackup;

/**
 * The backup client; here only its log category is used.
 */
public class DataBackup
{
}
