/*
 * Builds the byte packets sent to the device, one static method per command, each returning a new
 * array. Every packet shares one frame: three start bytes, Packet_Length_1, a byte equal to the
 * array's total length, ID bytes, a data-type byte, a command byte, the payload, a check byte and
 * a closing byte. The check-byte slot holds Check_Bit until the rest of the array is final. Each
 * method then overwrites that slot with getEncriptData from DataStatic, applied to the whole
 * array. The EQ and HLP builders read band settings from the Channel singleton, while
 * SetLoadToDevice packs a Channel passed in by the caller into one packet.
 */
package com.obdemex.williamxia.fbp12b.utils;

import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.fft.Final;

import static com.obdemex.williamxia.fbp12b.utils.DataStatic.*;

public class SendCommand {
    /**
     * Sends the caller's freq and gain for band id, and takes type, q-factor and bypass from the
     * stored EQdatas[id]. Byte 4 is 0x16, which is 22, the array's length. The frequency ID is
     * split into hundreds and remainder, so ID 1234 goes out as 12 and 34. Gain goes out as 0x48
     * minus its ID, so gain ID 0 is sent as 72 and ID 72 as 0. An id outside EQdatas throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] EQ(int id, double freq, double gain){
        int bypass=Channel.getInstance().EQdatas[id].bypass?1:0;
        byte[] EQ = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x16,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x46,
                0x00,
                (byte) id,
                (byte) Channel.getInstance().EQdatas[id].type,
                (byte) (Final.getFreqID(freq) / 100),
                (byte) (Final.getFreqID(freq) % 100),
                (byte) (Final.getQfactorID(Channel.getInstance().EQdatas[id].qfactor)),
                (byte) (0x48 - (Final.getGainID(gain))),
                (byte)bypass,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        // Index length-2 is the Check_Bit slot. It must be filled after every other byte is set,
        // because getEncriptData is handed the complete array.
        EQ[EQ.length - 2] = getEncriptData(EQ);
        return EQ;
    }
    /**
     * Every field comes from the stored EQdatas[id], with the bypass flag sent toggled, which is
     * what the band's bypass button asks of the device.
     */
    public static byte[] EQ(int id){
        int bypass=Channel.getInstance().EQdatas[id].bypass?0:1;
        byte[] EQ = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x16,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x46,
                0x00,
                (byte) id,
                (byte) Channel.getInstance().EQdatas[id].type,
                (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) / 100),
                (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) % 100),
                (byte) (Final.getQfactorID(Channel.getInstance().EQdatas[id].qfactor)),
                (byte) (0x48 - (Final.getGainID(Channel.getInstance().EQdatas[id].gain))),
                (byte)bypass,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        EQ[EQ.length - 2] = getEncriptData(EQ);
        return EQ;
    }
    /**
     * Only the type byte comes from the argument. The stored EQdatas[id].type is read by nothing
     * here and is left unchanged, so the caller must store the new type itself if later packets
     * should carry it.
     */
    public static byte[] EQ(int id, int type){
        int bypass=Channel.getInstance().EQdatas[id].bypass?1:0;
        byte[] EQ = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x16,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x46,
                0x00,
                (byte) id,
                (byte) type,
                (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) / 100),
                (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) % 100),
                (byte) (Final.getQfactorID(Channel.getInstance().EQdatas[id].qfactor)),
                (byte) (0x48 - (Final.getGainID(Channel.getInstance().EQdatas[id].gain))),
                (byte)bypass,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        EQ[EQ.length - 2] = getEncriptData(EQ);
        return EQ;
    }
    /**
     * checkboxID chooses which single field param replaces: 0 for the frequency, 1 for the gain, 2
     * for the q-factor. Every other field comes from the stored band.
     */
    public static byte[] EQ(int id,int param,int checkboxID){
        // Any checkboxID other than 0, 1 or 2 matches no case, so this all-zero 22-byte array is
        // returned unchanged, with no frame or check byte.
        byte[] ret=new byte[22];
        int bypass = Channel.getInstance().EQdatas[id].bypass ? 1 : 0;
        switch (checkboxID){
            case 0:
                // Here param is already a frequency ID, not a frequency in hertz, so it skips
                // getFreqID and is split directly. For example, 1234 is sent as 12 and 34.
                ret = new byte[]{
                        Strat_Bit_0,Strat_Bit_1,Strat_Bit_2, Packet_Length_1, (byte) 0x16, Local_ID_1, (byte) 0x16, 0x00, 0x00,
                        Data_Type_1,  (byte) 0x46,0x00,(byte) id,
                        (byte) Channel.getInstance().EQdatas[id].type,
                        (byte) (param / 100),(byte) (param % 100),
                        (byte) (Final.getQfactorID(Channel.getInstance().EQdatas[id].qfactor)),
                        (byte) (0x48 - (Final.getGainID(Channel.getInstance().EQdatas[id].gain))),(byte) bypass,0x00,
                        Check_Bit, Stop_Bit_0
                };
                ret[ret.length - 2]  = getEncriptData(ret);
                break;
            case 1:
                // Here param is a gain ID and is encoded the same way as the stored gain, 0x48
                // minus the ID. For example, ID 10 is sent as 62.
                ret = new byte[]{
                        Strat_Bit_0,Strat_Bit_1,Strat_Bit_2, Packet_Length_1, (byte) 0x16, Local_ID_1, (byte) 0x16, 0x00, 0x00,
                        Data_Type_1,  (byte) 0x46,0x00,(byte) id,
                        (byte) Channel.getInstance().EQdatas[id].type,
                        (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) / 100),(byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) % 100),
                        (byte) (Final.getQfactorID(Channel.getInstance().EQdatas[id].qfactor)),
                        (byte) (0x48 - param),(byte) bypass,0x00,
                        Check_Bit, Stop_Bit_0
                };
                ret[ret.length - 2]  = getEncriptData(ret);
                break;
            case 2:
                // Here param is a q-factor ID and is sent as it is, in place of the getQfactorID
                // result.
                ret = new byte[]{
                        Strat_Bit_0,Strat_Bit_1,Strat_Bit_2, Packet_Length_1, (byte) 0x16, Local_ID_1, (byte) 0x16, 0x00, 0x00,
                        Data_Type_1,  (byte) 0x46,0x00,(byte) id,
                        (byte) Channel.getInstance().EQdatas[id].type,
                        (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) / 100),(byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) % 100),
                        (byte) param,
                        (byte) (0x48 - (Final.getGainID(Channel.getInstance().EQdatas[id].gain))),(byte) bypass,0x00,
                        Check_Bit, Stop_Bit_0
                };
                ret[ret.length - 2]  = getEncriptData(ret);
                break;
        }
        return ret;
    }
    /**
     * Builds a 20-byte high/low-pass packet for EQdatas[id], using the caller's freq and the
     * stored filter type. The band byte is 9 minus id, so entry 9 goes out as 0 and entry 8 as 1,
     * the same order SetLoadToDevice uses.
     */
    public static byte[] HLP(int id, double freq){

        int filter = Channel.getInstance().EQdatas[id].filter;
        // A filter value of 0 is sent as 0, and any other value is shifted up by 3. For example, a
        // stored 2 goes out as 5.
        if (filter != 0) {
            filter += 3;
        }
        byte[] HLP = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x14,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x07,
                0x00,
                (byte)(9 - id),
                (byte) filter,
                (byte) (Final.getFreqID(freq) / 100),
                (byte) (Final.getFreqID(freq) % 100),
                0x00,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        HLP[HLP.length - 2] = getEncriptData(HLP);

        return HLP;
    }
    /**
     * Same packet as the other HLP overload, but the filter type comes from UD and the frequency
     * from the stored EQdatas[id]. UD goes through the same 0-stays, else-plus-3 mapping.
     */
    public static byte[] HLP(int id, int UD){
        int filter = UD;
        if (UD != 0) {
            filter += 3;
        }
        byte[] HLP = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x14,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x07,
                0x00,
                (byte)(9 - id),
                (byte) filter,
                (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) / 100),
                (byte) (Final.getFreqID(Channel.getInstance().EQdatas[id].freq) % 100),
                0x00,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        HLP[HLP.length - 2] = getEncriptData(HLP);

        return HLP;
    }
    /**
     * Builds a 16-byte packet with command 0x42. Only the low 8 bits of value survive the cast, so
     * 300 is sent as 44. Byte 13 is fixed padding.
     */
    public static byte[] Gain(int value){
        byte[] GAIN = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x10,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x42,
                0x00,
                (byte)value,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        GAIN[GAIN.length - 2] = getEncriptData(GAIN);

        return GAIN;
    }
    /**
     * Same 16-byte layout as Gain, with command 0x09 and value at index 12.
     */
    public static byte[] allbypass(int value){
        byte[] allbypass = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x10,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x09,
                0x00,
                (byte)value,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        allbypass[allbypass.length - 2] = getEncriptData(allbypass);

        return allbypass;
    }

    /**
     * 15-byte packet with command 0x54 and a single zero payload byte, so it has no padding byte
     * before the check slot.
     */
    public static byte[] Reset(){
        byte[] Reset = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x0f,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x54,
                0x00,
                (byte)0x00,
                Check_Bit,
                Stop_Bit_0
        };
        Reset[Reset.length - 2] = getEncriptData(Reset);

        return Reset;
    }
    /**
     * Same 16-byte layout as Gain, with command 0x4d and value at index 12.
     */
    public static byte[] Invert(int value){
        byte[] Invert = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x10,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x4d,
                0x00,
                (byte)value,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        Invert[Invert.length - 2] = getEncriptData(Invert);

        return Invert;
    }
    /**
     * Same 16-byte layout as Gain, with command 0x65 and value at index 12.
     */
    public static byte[] Mute(int value){
        byte[] Mute = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x10,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x65,
                0x00,
                (byte)value,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        Mute[Mute.length - 2] = getEncriptData(Mute);

        return Mute;
    }


  /**
   * This frame fills bytes 5 to 8 with machine_ID_1, machine_ID_2, Local_ID_1 and Local_ID_2,
   * where the channel commands use Local_ID_1, 0x16 and two zeros. It is 20 bytes long, and its
   * payload is DEVICE_CONNECTING, Group and the five Cloud bytes, all from DataStatic.
   */
  public static byte[] Device_Connect(){
        byte[] Device_Connect = {
                Strat_Bit_0, Strat_Bit_1, Strat_Bit_2, Packet_Length_1,
                0x14, machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2,
                Data_Type_1, 0x13,
                DEVICE_CONNECTING,
                Group,
                Cloud_1, Cloud_2,
                Cloud_3, Cloud_4, Cloud_5,
                Check_Bit, Stop_Bit_0
        };
        Device_Connect[Device_Connect.length - 2] = getEncriptData(Device_Connect);
        return Device_Connect;
    }
    public static byte[] WorMode(){
        // The local array is named WorMode, and its scope starts in its own initializer. An
        // unqualified WorMode inside the braces would therefore mean this array, so the DataStatic
        // field has to be named with its class.
        byte[] WorMode = {
                Strat_Bit_0, Strat_Bit_1, Strat_Bit_2, Packet_Length_1,
                0x14, machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2,
                Data_Type_1, 0x0C,
                DataStatic.WorMode,
                Group,
                Cloud_1, Cloud_2,
                Cloud_3, Cloud_4, Cloud_5,
                Check_Bit, Stop_Bit_0
        };
        WorMode[WorMode.length - 2] = getEncriptData(WorMode);
        return WorMode;
    }
    public static byte[] Tempareture(){
        // Same shadowing as in WorMode: the local array hides the statically imported Tempareture,
        // so the field is qualified with DataStatic.
        byte[] Tempareture = {
                Strat_Bit_0, Strat_Bit_1, Strat_Bit_2, Packet_Length_1,
                0x14, machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2,
                Data_Type_1, 0x0D,
                DataStatic.Tempareture,
                Group,
                Cloud_1, Cloud_2,
                Cloud_3, Cloud_4, Cloud_5,
                Check_Bit, Stop_Bit_0
        };
        Tempareture[Tempareture.length - 2] = getEncriptData(Tempareture);
        return Tempareture;
    }
    /**
     * 15-byte frame with command 0x5C, a zero byte and only Cloud_1 of the five Cloud bytes.
     */
    public static byte[] Recall(){
        byte[] Recall = {
                Strat_Bit_0, Strat_Bit_1, Strat_Bit_2, Packet_Length_1,
                0x0F, machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2,
                Data_Type_1, 0x5C,
                0x00,
                Cloud_1,
                Check_Bit, Stop_Bit_0
        };
        Recall[Recall.length - 2] = getEncriptData(Recall);
        return Recall;
    }
    /**
     * 19-byte frame with command 0xAA, carrying Group and the five Cloud bytes and no other
     * payload.
     */
    public static  byte[] RESET_DEVICE_NAME(){
        byte[] buffer={
                Strat_Bit_0, Strat_Bit_1, Strat_Bit_2, Packet_Length_1,
                0x13, machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2,
                Data_Type_1, (byte) 0xAA,
                Group,
                Cloud_1, Cloud_2,
                Cloud_3, Cloud_4, Cloud_5,
                Check_Bit, Stop_Bit_0};
        buffer[buffer.length - 2] = getEncriptData(buffer);
        return buffer;
    }
    /**
     * Produces the same bytes as RESET_DEVICE_NAME: same length byte, command 0xAA and payload.
     */
    public static byte[] IAP_ACK(){
        byte[] buffer={
                Strat_Bit_0, Strat_Bit_1, Strat_Bit_2, Packet_Length_1,
                0x13, machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2,
                Data_Type_1, (byte) 0xAA,
                Group,
                Cloud_1, Cloud_2,
                Cloud_3, Cloud_4, Cloud_5,
                Check_Bit, Stop_Bit_0};
        buffer[buffer.length - 2] = getEncriptData(buffer);
        return buffer;
    }
    /**
     * 19-byte frame like RESET_DEVICE_NAME, but with command 0x0E.
     */
    public static byte[] ACK(){
        byte[] ACK={
            Strat_Bit_0, Strat_Bit_1, Strat_Bit_2, Packet_Length_1,
            0x13, machine_ID_1, machine_ID_2, Local_ID_1, Local_ID_2,
            Data_Type_1, (byte) 0x0E,
            Group,
            Cloud_1, Cloud_2,
            Cloud_3, Cloud_4, Cloud_5,
    Check_Bit, Stop_Bit_0};
    ACK[ACK.length - 2] = getEncriptData(ACK);
        return ACK;
    }
    /**
     * 29-byte frame carrying the first ten entries of DataStatic.m_DeviceName, so that array must
     * hold at least ten bytes.
     */
    public static byte[] Device_Name(){
        byte[] Device_Name = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                0x1D,
                machine_ID_1,
                machine_ID_2,
                Local_ID_1,
                Local_ID_2,
                Data_Type_1,
                0x11,
                m_DeviceName[0],
                m_DeviceName[1],
                m_DeviceName[2],
                m_DeviceName[3],
                m_DeviceName[4],
                m_DeviceName[5],
                m_DeviceName[6],
                m_DeviceName[7],
                m_DeviceName[8],
                m_DeviceName[9],
                Group,
                Cloud_1, Cloud_2,
                Cloud_3, Cloud_4, Cloud_5,
                Check_Bit,
                Stop_Bit_0
        };
        Device_Name[Device_Name.length - 2] = getEncriptData(Device_Name);
        return Device_Name;
    }
    /**
     * Builds a 35-byte frame, length byte 0x23, with command 0x58 and a 16-byte name. The frame
     * uses literal bytes instead of the shared start, ID and stop constants. Names longer than 16
     * bytes are cut to their first 16, and a null name throws NullPointerException.
     */
    public static byte[] RESET_Device_Name(byte[] name){
        // copy the new name into the 16-byte buffer, padding with zeros
        for (int i=0;  i<resetDeviceName.length; i++){
          if (i<name.length){
              resetDeviceName[i]=name[i];
          }else{
              resetDeviceName[i]=0x00;
          }
        }
        // The second-to-last byte is the last of the seven zeros, which getEncriptData then
        // overwrites. The closing byte here is 0x40, not Stop_Bit_0.
        byte[] RESET_Device_Name = {
                0x01,
                0x20,
                0x03,
                0x00,
                0x23,
                0x00,
                0x16,
                0x10,0x00,
                0x00,
                0x58,//命令号 0x58
                resetDeviceName[0],
                resetDeviceName[1],
                resetDeviceName[2],
                resetDeviceName[3],
                resetDeviceName[4],
                resetDeviceName[5],
                resetDeviceName[6],
                resetDeviceName[7],
                resetDeviceName[8],
                resetDeviceName[9],
                resetDeviceName[10],
                resetDeviceName[11],
                resetDeviceName[12],
                resetDeviceName[13],
                resetDeviceName[14],
                resetDeviceName[15],
                0,0,0,0,0,0,0,
                0x40
        };
        RESET_Device_Name[RESET_Device_Name.length - 2] = getEncriptData(RESET_Device_Name);
        return RESET_Device_Name;

    }
    /**
     * 14-byte frame with command 0x59 and one zero payload byte.
     */
    public static byte[] Detect_Device_Name(){
        byte[] Detect_Device_Name = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                0x0E,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                Data_Type_1,
                (byte) 0x59,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        Detect_Device_Name[Detect_Device_Name.length - 2] = getEncriptData(Detect_Device_Name);

        return Detect_Device_Name;
    }
    /**
     * 14-byte frame with command 0x04. Byte 9 is the literal 0x01 instead of Data_Type_1.
     */
    public static byte[] GetPresetFromDevice(){
        byte[] GetPresetFromDevice = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                0x0E,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                0x01,
                (byte) 0x04,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        GetPresetFromDevice[GetPresetFromDevice.length - 2] = getEncriptData(GetPresetFromDevice);

        return GetPresetFromDevice;
    }
    /**
     * 16-byte frame with command 0x10. Byte 9 is 0x00, and mode goes at index 12, keeping only its
     * low 8 bits.
     */
    public static byte[] SavePresetToDevice(int mode){
        byte[] SavePresetToDevice = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                0x10,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                0x00,
                (byte) 0x10,
                0x00,
                (byte)mode,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        SavePresetToDevice[SavePresetToDevice.length - 2] = getEncriptData(SavePresetToDevice);

        return SavePresetToDevice;
    }
    /**
     * The same low 8 bits of delay fill both index 11 and index 12, so 300 becomes 44 and 44.
     * SetLoadToDevice repeats Delay_num the same way. Byte 9 is 0x00 here.
     */
    public static byte[] Delay(int delay){
        byte[] Delay = {
                Strat_Bit_0,
                Strat_Bit_1,
                Strat_Bit_2,
                Packet_Length_1,
                (byte) 0x10,
                Local_ID_1,
                (byte) 0x16,
                0x00, 0x00,
                0x00,
                (byte) 0x4A,
                (byte)delay,(byte)delay,
                0x00,
                Check_Bit,
                Stop_Bit_0
        };
        Delay[Delay.length - 2] = getEncriptData(Delay);

        return Delay;
    }
    /**
     * Packs the whole channel into one 84-byte frame, length byte 0x54, with command 0x5D. Bytes
     * 12 to 18 hold gain, delay twice, invert, mute, allbypass and a zero. After them come eight
     * 6-byte EQ bands, two 4-byte filters, seven zero bytes, the check byte and the stop byte.
     * Unlike the EQ and HLP builders, it reads the channel argument rather than the singleton.
     */
    public static byte[] SetLoadToDevice(Channel channel){
       byte[] buffer=new byte[84];
        buffer[0] = Strat_Bit_0;
        buffer[1] = Strat_Bit_1;
        buffer[2] = Strat_Bit_2;
        buffer[3] = Packet_Length_1;
        buffer[4] = 0x54;
        buffer[5] = machine_ID_1;
        buffer[6] = machine_ID_2;
        buffer[7] = Local_ID_1;
        buffer[8] = Local_ID_2;
        buffer[9] = Data_Type_1;
        buffer[10] = (byte) 0x5D;
        buffer[11] = 0x00;
        // Gain goes through getFFTGain, while the EQ bands use getGainID.
        buffer[12] = (byte) Final.getFFTGain(channel.Gain);
        buffer[13] = (byte)channel.Delay_num;
        buffer[14] = (byte)channel.Delay_num;
        buffer[15] = (byte)(channel.Invert?1:0);
        buffer[16] = (byte)(channel.Mute?1:0);
        buffer[17] = (byte)(channel.allbypass?1:00);
        buffer[18] = (byte)(0x00);
        int offset=19;
        // Bands 0 to 7 fill offsets 19 to 66, 6 bytes each. The fields run in the same order as in
        // the EQ packet: type, frequency hundreds, frequency remainder, q-factor ID, 0x48 minus
        // gain ID, then bypass as 0 or 1.
        for (int i=0;i<8;i++){
            // 0 type
            buffer[offset] = (byte) channel.EQdatas[i].type;
            offset+=1;
            // 1,2 freq
            buffer[offset] =  (byte) (Final.getFreqID(channel.EQdatas[i].freq) / 100);offset+=1;
            buffer[offset] = (byte) (Final.getFreqID(channel.EQdatas[i].freq) % 100);offset+=1;

            // 3 qfactor
            buffer[offset] = (byte) (Final.getQfactorID(channel.EQdatas[i].qfactor));offset+=1;
            // 4 gain
            buffer[offset] = (byte) (0x48 - (Final.getGainID(channel.EQdatas[i].gain)));offset+=1;
            buffer[offset]=(byte)(channel.EQdatas[i].bypass?1:0);offset+=1;

        }
        // Entries 9 then 8 fill offsets 67 to 74, 4 bytes each. This matches the 9-minus-id band
        // numbering in HLP. The filter byte uses the same 0-stays, else-plus-3 mapping, and each
        // entry ends with a zero byte.
        for (int i=9;i>=8;--i){
            buffer[offset] = (byte) (channel.EQdatas[i].filter==0?0:channel.EQdatas[i].filter+3);
            offset+=1;
            buffer[offset] =  (byte) (Final.getFreqID(channel.EQdatas[i].freq) / 100);offset+=1;
            buffer[offset] = (byte) (Final.getFreqID(channel.EQdatas[i].freq) % 100);offset+=1;
            buffer[offset] = 0;offset+=1;
        }

            // Seven zero bytes fill offsets 75 to 81, leaving offset at 82, the length-2 slot.
            buffer[offset] = (byte) 0;offset+=1;
            buffer[offset] = (byte) 0;offset+=1;
            buffer[offset] = (byte) 0;offset+=1;
            buffer[offset] = (byte) 0;offset+=1;
            buffer[offset] = (byte) 0;offset+=1;
            buffer[offset] = (byte) 0;offset+=1;
            buffer[offset] = (byte) 0;offset+=1;
        // Check_Bit lands at 82 and Stop_Bit_0 at 83, the last index. Changing any field count
        // above moves these and breaks the 0x54 length byte.
        buffer[offset] = Check_Bit;offset+=1;
        buffer[offset] = Stop_Bit_0;
        // Runs only after every byte is written, so getEncriptData receives the final contents.
        buffer[buffer.length-2]=getEncriptData(buffer);
        return buffer;
    }

    /**
     * Shared 16-byte name buffer that RESET_Device_Name overwrites on each call. Its length sets
     * how many name bytes that packet carries.
     */
    public static byte[]resetDeviceName={0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00};

}
