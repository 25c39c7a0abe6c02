/*
 * Carries the full details of one transport record on top of BaseEntity: vehicle and trip numbers,
 * dates, source, several weights and counts, photos, a remark and several sign fields. All 37
 * fields are Strings with one getter and one setter each, so nothing here parses numbers, checks
 * that weights agree or fills one field from another, and a field never set reads as null. Several
 * near-twin fields sit side by side, and each is stored on its own.
 */
package com.solraren.saasyzjg.model;

public class TransDetail extends BaseEntity {
    /**
     * ChuLiChangSign, DongJianSign1 and DongJianSign2 sit beside treatmentplantsign,
     * supervisesign, supervisesign2, veterinarysign, driversign and collsign; each is a separate
     * field, so setting one sign leaves the rest null.
     */
    private String ChuLiChangSign;
    private String DongJianSign1;
    private String DongJianSign2;
    /**
     * The InstantProcessing and InstantWarehousing number and weight values are text; comparing or
     * summing them needs parsing first, and that fails on empty strings.
     */
    private String InstantProcessingNumber;
    private String InstantProcessingWeight;
    private String InstantWarehousingNumber;
    private String InstantWarehousingWeight;
    /**
     * OffscumWeight and OilWeight are stored as given; nothing derives them from the other
     * weights.
     */
    private String OffscumWeight;
    private String OilWeight;
    private String Source;
    /**
     * TransportActualWeight, TransportCarWeight, transportweight and weight are four independent
     * strings that nothing keeps in step, e.g. setting weight to "1000" leaves transportweight
     * unchanged.
     */
    private String TransportActualWeight;
    private String TransportCarWeight;
    /**
     * TransportData and trandate are separate fields with similar names; each getter returns only
     * its own value.
     */
    private String TransportData;
    /**
     * TransportNumber, transnumber and carsnumber are three distinct fields, and so are
     * TransportPhoto and transphoto.
     */
    private String TransportNumber;
    private String TransportPhoto;
    /**
     * auditnumber is text, like every other count here.
     */
    private String auditnumber;
    /**
     * carid, newcarnumber and oldcarnumber are set independently; setting newcarnumber does not
     * move the previous value into oldcarnumber.
     */
    private String carid;
    private String carsnumber;
    private String collsign;
    /**
     * createtime is a plain string, with no format check and no default time.
     */
    private String createtime;
    /**
     * ctids is stored as one string; any splitting into separate IDs happens outside this class.
     */
    private String ctids;
    private String driversign;
    private String newcarnumber;
    private String oldcarnumber;
    /**
     * remark is free text and reads null when never set.
     */
    private String remark;
    /**
     * Source, sourceid and sourcename are separate; setting sourceid does not fill sourcename.
     */
    private String sourceid;
    private String sourcename;
    private String supervisesign;
    private String supervisesign2;
    private String trandate;
    private String transnumber;
    private String transphoto;
    private String transportweight;
    private String treatmentplantsign;
    private String username;
    private String veterinarysign;
    private String weight;

    public String getAuditnumber() {
        return this.auditnumber;
    }

    public String getCarid() {
        return this.carid;
    }

    public String getCarsnumber() {
        return this.carsnumber;
    }

    /**
     * Getter and setter names keep each field's capitalization, e.g. getChuLiChangSign reads
     * ChuLiChangSign.
     */
    public String getChuLiChangSign() {
        return this.ChuLiChangSign;
    }

    public String getCollsign() {
        return this.collsign;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public String getCtids() {
        return this.ctids;
    }

    public String getDongJianSign1() {
        return this.DongJianSign1;
    }

    public String getDongJianSign2() {
        return this.DongJianSign2;
    }

    public String getDriversign() {
        return this.driversign;
    }

    public String getInstantProcessingNumber() {
        return this.InstantProcessingNumber;
    }

    public String getInstantProcessingWeight() {
        return this.InstantProcessingWeight;
    }

    public String getInstantWarehousingNumber() {
        return this.InstantWarehousingNumber;
    }

    public String getInstantWarehousingWeight() {
        return this.InstantWarehousingWeight;
    }

    public String getNewcarnumber() {
        return this.newcarnumber;
    }

    public String getOffscumWeight() {
        return this.OffscumWeight;
    }

    public String getOilWeight() {
        return this.OilWeight;
    }

    public String getOldcarnumber() {
        return this.oldcarnumber;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getSource() {
        return this.Source;
    }

    public String getSourceid() {
        return this.sourceid;
    }

    public String getSourcename() {
        return this.sourcename;
    }

    public String getSupervisesign() {
        return this.supervisesign;
    }

    public String getSupervisesign2() {
        return this.supervisesign2;
    }

    public String getTrandate() {
        return this.trandate;
    }

    public String getTransnumber() {
        return this.transnumber;
    }

    public String getTransphoto() {
        return this.transphoto;
    }

    public String getTransportActualWeight() {
        return this.TransportActualWeight;
    }

    public String getTransportCarWeight() {
        return this.TransportCarWeight;
    }

    public String getTransportData() {
        return this.TransportData;
    }

    public String getTransportNumber() {
        return this.TransportNumber;
    }

    public String getTransportPhoto() {
        return this.TransportPhoto;
    }

    public String getTransportweight() {
        return this.transportweight;
    }

    public String getTreatmentplantsign() {
        return this.treatmentplantsign;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVeterinarysign() {
        return this.veterinarysign;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setAuditnumber(String auditnumber) {
        this.auditnumber = auditnumber;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public void setCarsnumber(String carsnumber) {
        this.carsnumber = carsnumber;
    }

    /**
     * The parameter is lower-camel, but it is written into the capitalized field.
     */
    public void setChuLiChangSign(String chuLiChangSign) {
        this.ChuLiChangSign = chuLiChangSign;
    }

    public void setCollsign(String collsign) {
        this.collsign = collsign;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCtids(String ctids) {
        this.ctids = ctids;
    }

    public void setDongJianSign1(String dongJianSign1) {
        this.DongJianSign1 = dongJianSign1;
    }

    public void setDongJianSign2(String dongJianSign2) {
        this.DongJianSign2 = dongJianSign2;
    }

    public void setDriversign(String driversign) {
        this.driversign = driversign;
    }

    public void setInstantProcessingNumber(String instantProcessingNumber) {
        this.InstantProcessingNumber = instantProcessingNumber;
    }

    public void setInstantProcessingWeight(String instantProcessingWeight) {
        this.InstantProcessingWeight = instantProcessingWeight;
    }

    public void setInstantWarehousingNumber(String instantWarehousingNumber) {
        this.InstantWarehousingNumber = instantWarehousingNumber;
    }

    public void setInstantWarehousingWeight(String instantWarehousingWeight) {
        this.InstantWarehousingWeight = instantWarehousingWeight;
    }

    public void setNewcarnumber(String newcarnumber) {
        this.newcarnumber = newcarnumber;
    }

    public void setOffscumWeight(String offscumWeight) {
        this.OffscumWeight = offscumWeight;
    }

    public void setOilWeight(String oilWeight) {
        this.OilWeight = oilWeight;
    }

    public void setOldcarnumber(String oldcarnumber) {
        this.oldcarnumber = oldcarnumber;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(String source) {
        this.Source = source;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public void setSupervisesign(String supervisesign) {
        this.supervisesign = supervisesign;
    }

    public void setSupervisesign2(String supervisesign2) {
        this.supervisesign2 = supervisesign2;
    }

    public void setTrandate(String trandate) {
        this.trandate = trandate;
    }

    public void setTransnumber(String transnumber) {
        this.transnumber = transnumber;
    }

    public void setTransphoto(String transphoto) {
        this.transphoto = transphoto;
    }

    public void setTransportActualWeight(String transportActualWeight) {
        this.TransportActualWeight = transportActualWeight;
    }

    public void setTransportCarWeight(String transportCarWeight) {
        this.TransportCarWeight = transportCarWeight;
    }

    public void setTransportData(String transportData) {
        this.TransportData = transportData;
    }

    public void setTransportNumber(String transportNumber) {
        this.TransportNumber = transportNumber;
    }

    public void setTransportPhoto(String transportPhoto) {
        this.TransportPhoto = transportPhoto;
    }

    public void setTransportweight(String transportweight) {
        this.transportweight = transportweight;
    }

    public void setTreatmentplantsign(String treatmentplantsign) {
        this.treatmentplantsign = treatmentplantsign;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVeterinarysign(String veterinarysign) {
        this.veterinarysign = veterinarysign;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
